/*
 * Caches sticker image textures by file path. AddResource registers paths with a null placeholder.
 * getTextureInfo uploads an image through OpenGlUtils.loadTexture the first time it is asked for,
 * then keeps the result. release deletes every uploaded texture and empties the map. All three
 * methods lock the same instance, so registration and lookup can run on different threads.
 */
package com.zaltatro.shortvideo.media;

import android.opengl.EGLContext;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 贴纸动画的图片资源：AddResource 登记图片，渲染线程第一次取用时上传为纹理并缓存，release 时删除
 */
public class ResourceLoad {
    private static final String TAG = "ResourceLoad";
    private final EGLContext mSharedContext;
    /**
     * A null value marks a path that is registered but not yet uploaded; release skips such
     * entries.
     */
    private final Map<String, TextureInfo> mTextureMap = new HashMap<String, TextureInfo>();

    public ResourceLoad(EGLContext sharedContext) {
        mSharedContext = sharedContext;
    }

    public synchronized void AddResource(AnimationParam param) {
        if (param == null) {
            return;
        }
        for (AnimationParam.AnimationInternalParam internalParam : param.mAnimationInternalParamList) {
            // Paths that are already present are left alone, so registering again cannot reset an
            // uploaded texture to null.
            if (internalParam.path != null && !mTextureMap.containsKey(internalParam.path)) {
                mTextureMap.put(internalParam.path, null);
            }
        }
        MediaEffectLog.i(TAG, "AddResource count=" + mTextureMap.size());
    }

    /**
     * 须在带 GL 环境的线程上调用；图片无法加载时返回 null
     */
    public synchronized TextureInfo getTextureInfo(String path) {
        if (path == null) {
            return null;
        }
        TextureInfo textureInfo = mTextureMap.get(path);
        // Paths never passed to AddResource also land here and are loaded on demand, exactly like
        // registered ones.
        if (textureInfo == null) {
            textureInfo = new TextureInfo();
            if (!OpenGlUtils.loadTexture(path, textureInfo)) {
                // A failed load is not cached, so the next call for the same path tries the load
                // again.
                return null;
            }
            mTextureMap.put(path, textureInfo);
        }
        return textureInfo;
    }

    public synchronized void release() {
        for (TextureInfo textureInfo : mTextureMap.values()) {
            if (textureInfo != null) {
                OpenGlUtils.deleteTexture(textureInfo.mTextureID);
            }
        }
        mTextureMap.clear();
    }
}
