/*
 * Carries the watermark filter's settings: a list of entries, each with position, image source,
 * target source indexes, time window and blend factors, plus the size of the surface they are
 * drawn on. copyValueFrom replaces this object's list with fresh copies of another instance's
 * entries.
 */
package com.zaltatro.shortvideo.media.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public class NozoomWatermarkParam extends BaseParam
{
    //Nozoom水印绘制参数
    public static class NozoomWatermarkParamInternal
    {
        /**
         * The filter reads left as pixels from the surface's left edge, and top as pixels from the
         * bottom edge up to the watermark's upper edge.
         */
        public int left = -1; //水印的位置left坐标
        public int top = -1; //水印的位置top坐标
        public String watermarkFilePath = null; //水印绘制的文件路径
        public Bitmap bitmap = null; //水印绘制的bitmap
        public int[] sourceIndexs = null; //对水印路径集合中的具体哪一路进行添加水印，如果设成null，则表示对所有的输入路添加水印，默认为null
        /**
         * Leaving both times at -1 shows the watermark on every frame.
         */
        public long mStartPts = -1; //水印开始绘制的时间戳,单位为ms
        public long mEndPts = -1; //水印结束绘制的时间戳，单位为ms
        /**
         * The defaults give standard alpha blending: result = src * srcAlpha + dst * (1 -
         * srcAlpha).
         */
        public int sfactor = GLES20.GL_SRC_ALPHA; //openGLES内部的blend函数的关于源因子参数
        public int dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA; //openGLES内部的blend函数的关于目标因子参数
    }

    public List<NozoomWatermarkParamInternal> mNozoomWatermarkParamInternalList;
    public int mSurfaceWidth; //当前OpenGL绘制FBO的宽度
    public int mSurfaceHeight; //当前OpenGL绘制FBO的高度

    public NozoomWatermarkParam()
    {
        mNozoomWatermarkParamInternalList = new ArrayList<>();
    }

    public void copyValueFrom(NozoomWatermarkParam param)
    {
        // Clearing first means entries are replaced, not appended; a null source list leaves this
        // list empty.
        mNozoomWatermarkParamInternalList.clear();

        if (param.mNozoomWatermarkParamInternalList != null)
        {
            for (int i = 0; i < param.mNozoomWatermarkParamInternalList.size(); i++)
            {
                NozoomWatermarkParamInternal tmpNozoomWatermarkParamInternal = param.mNozoomWatermarkParamInternalList.get(i);
                NozoomWatermarkParamInternal nozoomWatermarkParamInternal = new NozoomWatermarkParamInternal();
                nozoomWatermarkParamInternal.left = tmpNozoomWatermarkParamInternal.left;
                nozoomWatermarkParamInternal.top = tmpNozoomWatermarkParamInternal.top;
                nozoomWatermarkParamInternal.watermarkFilePath = tmpNozoomWatermarkParamInternal.watermarkFilePath;
                // The path string and Bitmap are shared by reference, not duplicated.
                nozoomWatermarkParamInternal.bitmap = tmpNozoomWatermarkParamInternal.bitmap;

                // Only a non-empty sourceIndexs array gets its own copy; an empty array becomes
                // null, which the filter treats as applying to all sources.
                if (tmpNozoomWatermarkParamInternal.sourceIndexs != null &&
                        tmpNozoomWatermarkParamInternal.sourceIndexs.length > 0)
                {
                    nozoomWatermarkParamInternal.sourceIndexs = new int[tmpNozoomWatermarkParamInternal.sourceIndexs.length];
                    System.arraycopy(tmpNozoomWatermarkParamInternal.sourceIndexs, 0, nozoomWatermarkParamInternal.sourceIndexs,
                            0, tmpNozoomWatermarkParamInternal.sourceIndexs.length);
                }

                nozoomWatermarkParamInternal.mStartPts = tmpNozoomWatermarkParamInternal.mStartPts;
                nozoomWatermarkParamInternal.mEndPts = tmpNozoomWatermarkParamInternal.mEndPts;
                nozoomWatermarkParamInternal.sfactor = tmpNozoomWatermarkParamInternal.sfactor;
                nozoomWatermarkParamInternal.dfactor = tmpNozoomWatermarkParamInternal.dfactor;
                mNozoomWatermarkParamInternalList.add(nozoomWatermarkParamInternal);
            }
        }

        this.mSurfaceWidth = param.mSurfaceWidth;
        this.mSurfaceHeight = param.mSurfaceHeight;
    }
}
