/*
 * Parameters for the picture template effect: surface size, frame rate (25 by default), per-frame
 * transform nodes, image file paths and a callback, plus a copy method and a field dump.
 */
package com.zaltatro.shortvideo.media.effect.pictureTemplate;

import com.zaltatro.shortvideo.media.api.effect.PictureTemplateCallback;
import com.zaltatro.shortvideo.media.api.effect.PictureTemplateFrameParamNode;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片模板：每帧的变换、图片列表、帧率与回调
 */
public class PictureTemplateParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public int mFrameRate = 25;
    public List<PictureTemplateFrameParamNode> pictureTemplateFrameParamNodeList = null;
    public List<String> pictureTemplateImgFilePathList = null;
    public PictureTemplateCallback mPictureTemplateCallback = null;

    public void copyValueFrom(PictureTemplateParam src) {
        // A null source leaves every field as it was.
        if (src == null) {
            return;
        }
        mSurfaceWidth = src.mSurfaceWidth;
        mSurfaceHeight = src.mSurfaceHeight;
        mFrameRate = src.mFrameRate;
        // Both lists are copied into new ArrayLists, so the containers are independent. The node
        // objects inside are still shared with the source, so a change to a node shows in both.
        pictureTemplateFrameParamNodeList = src.pictureTemplateFrameParamNodeList == null ? null : new ArrayList<>(src.pictureTemplateFrameParamNodeList);
        pictureTemplateImgFilePathList = src.pictureTemplateImgFilePathList == null ? null : new ArrayList<>(src.pictureTemplateImgFilePathList);
        mPictureTemplateCallback = src.mPictureTemplateCallback;
    }

    @Override
    public String toString() {
        // The lists print through their elements' own toString, so each node appears as
        // PictureTemplateFrameParamNode renders itself.
        return "PictureTemplateParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + ", " + "mFrameRate=" + mFrameRate + ", " + "pictureTemplateFrameParamNodeList=" + pictureTemplateFrameParamNodeList + ", " + "pictureTemplateImgFilePathList=" + pictureTemplateImgFilePathList + ", " + "mPictureTemplateCallback=" + mPictureTemplateCallback + "}";
    }
}
