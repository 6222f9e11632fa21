/*
 * Wraps an already uploaded picture texture so it can sit in the play queue like a video decoder;
 * release deletes the texture and drops the reference, so later calls do nothing, and an id of -1
 * is never deleted.
 */
package com.zaltatro.shortvideo.media.process.decoder;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class PictureDecoder implements IMediaDecoder {
    private String TAG = PictureDecoder.class.getSimpleName();

    private TextureInfo mTextureInfo = null;

    public PictureDecoder(TextureInfo textureInfo) {
        mTextureInfo = textureInfo;
    }

    @Override
    public void release() {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo = null;
        }
    }

    public TextureInfo getTextureInfo() {
        return mTextureInfo;
    }
}
