/*
 * Overlays a sticker texture onto each video frame. init builds one framebuffer and the blend
 * filter, and updateParam accepts only an AnimationParam. processData draws the frame and then the
 * first matching sticker into that framebuffer and hands its texture onward. destroy frees both
 * and acts only after init. All GL calls need a current context on the calling thread.
 */
package com.zaltatro.shortvideo.media;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.lyric.LyricBlendFilter;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 贴纸动画：当前时间（毫秒）落在某张贴纸的起止时间内且来源相符（-1 为所有来源）时，把它铺满画面叠加到帧上
 */
public class AnimationFilter extends BaseFilter {
    private final ResourceLoad mResourceLoad;
    private final LyricBlendFilter mBlendFilter = new LyricBlendFilter();

    public AnimationFilter(ResourceLoad resourceLoad) {
        mFilterType = 108;
        mBaseParam = new AnimationParam();
        mResourceLoad = resourceLoad;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;
        mFBOLen = 1;
        mFramebuffers = new int[mFBOLen];
        mFramebufferTextures = new int[mFBOLen];
        OpenGlUtils.createFrameBuffer(textureWidth, textureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
        mBlendFilter.init();
        mIsInit = true;
    }

    @Override
    public void updateParam(BaseParam baseParam) {
        if (baseParam instanceof AnimationParam) {
            mBaseParam = baseParam;
            mParamIsSet = true;
        }
    }

    @Override
    public void processData(MediaData data) {
        // Frames pass through unchanged until both init and a parameter have arrived. They also
        // pass unchanged when there is no input texture (id -1) or no loader.
        if (!mIsInit || !mParamIsSet || data == null || -1 == data.mTextureId || mResourceLoad == null) {
            return;
        }
        AnimationParam param = (AnimationParam) mBaseParam;
        for (AnimationParam.AnimationInternalParam internalParam : param.mAnimationInternalParamList) {
            // The window includes the start and excludes the end: with start 1000 and end 2000, a
            // frame at 1500 gets the sticker and a frame at 2000 does not.
            if (data.mTimestampMs < internalParam.startTime || data.mTimestampMs >= internalParam.endTime
                    || (internalParam.sourceIndex != -1 && internalParam.sourceIndex != data.mSourceIndex)) {
                continue;
            }
            TextureInfo sticker = mResourceLoad.getTextureInfo(internalParam.path);
            if (sticker == null) {
                // A missing texture ends the call with the frame untouched, and later stickers in
                // the list are not tried.
                return;
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
            mBlendFilter.blendRender(OpenGlUtils.VERTEX_COORD, OpenGlUtils.TEXTURE_COORD, data.mTextureId,
                    mTextureWidth, mTextureHeight, 0f, 1f, 0f, 0f, 1f);
            mBlendFilter.blendRender(OpenGlUtils.VERTEX_COORD, OpenGlUtils.TEXTURE_COORD_UPDOWN, sticker.mTextureID,
                    mTextureWidth, mTextureHeight, 0f, 1f, 0f, 0f, 1f);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            data.mTextureId = mFramebufferTextures[0];
            // Only the first sticker that matches is drawn. The output is the same framebuffer
            // texture every frame, so the next call overwrites it.
            return;
        }
    }

    @Override
    public void destroy() {
        if (mIsInit) {
            mBlendFilter.destroy();
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mIsInit = false;
        }
    }
}
