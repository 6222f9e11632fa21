/*
 * Draws one GL_TEXTURE_2D texture, named by decodeTextureId, as a four-vertex triangle strip using
 * the shader handles and vertex buffers inherited from GlProgram. onCreate places the camera on
 * the z axis looking at the origin, and onDrawFrame uploads mMVPMatrix, binds the texture and
 * issues the draw. The scale type picks one of three orthographic projections that stretch the
 * frame, letterbox it or crop it to the surface aspect ratio, comparing the content size with the
 * viewport size kept by the base class.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class SimpleGlProgram extends GlProgram {

    private static final String TAG = "SimpleGlProgram";

    //纹理比例与屏幕比例相同
    public static final int TYPE_FIT_XY = 0;

    //纹理比例与屏幕比例不同，则留出相应黑边
    public static final int TYPE_FIT_CENTER = 1;

    //纹理比例与屏幕比例不同，则裁剪纹理使其与屏幕比例相同
    public static final int TYPE_CROP_CENTER = 2;

    //显示比例类型
    private int mScaleType = TYPE_FIT_XY;

    public int decodeTextureId;

    protected float[] mViewMatrix = new float[16];
    protected float[] mProjectMatrix = new float[16];
    /**
     * Starts as the identity, so the quad's positions reach the shader as clip coordinates
     * unchanged.
     */
    protected float[] mMVPMatrix = new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    public void setMVPMatrix(final float[] matrix) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //观察者矩阵（视角矩阵，投影矩阵，变换矩阵）
        Matrix.setLookAtM(mViewMatrix, 0,
                0f, 0f, 5f,     //摄像机位置XYZ
                0f, 0f, 0f,     //目标物中心位置XYZ
                0f, 1.0f, 0f    //相机上方向XYZ
        );
    }

    @Override
    public void onDrawFrame() {
        use();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUniformMatrix4fv(glHMatrix, 1, false, mMVPMatrix, 0);

        // The texture is bound on unit 3 and the sampler uniform below is set to the same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, decodeTextureId);
        GLES20.glUniform1i(glHTexture, 3);

        // Both attributes read two tightly packed floats per vertex, and the four strip vertices
        // cover the quad; the arrays are disabled again after the draw so their enabled state does
        // not carry into later draws on this context.
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHCoordinate);
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(glHCoordinate, 2, GLES20.GL_FLOAT, false, 0, coordinateBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHCoordinate);
    }

    public void setScaleType(int type) {
        mScaleType = type;
    }

    //视频显示比例 处理
    private void calculateProjectionMatrix() {
        int textureWidth = super.contentWidth;
        int textureHeight = super.contentHeight;
        // In stretch mode the volume spans -1..1 on both axes; near 3 and far 7 bracket the z=0
        // quad, which lies 5 units in front of the camera set in onCreate.
        if (mScaleType == TYPE_FIT_XY) {
            //Surface尺寸与视频大小相同
            Matrix.orthoM(mProjectMatrix, 0, -1, 1, -1, 1, 3, 7);
            return;
        }

        float widthRatio = (float) textureWidth / textureHeight;    //视频横纵比
        float screenWidthRatio = (float) mVPWidth / mVPHeight;      //Surface横纵比
        // Example: a 1920x1080 video (ratio 1.78) on a 1080x1920 surface (0.5625) takes this
        // branch; fit-center widens the vertical range to ±3.16 so the quad fills the full width
        // and about 32% of the height, while crop-center narrows the horizontal range to ±0.32 so
        // only the middle 32% of the texture width shows.
        if (widthRatio > screenWidthRatio) {
            switch (mScaleType){
                case TYPE_FIT_CENTER:
                    //Surface大小与纹理宽度一致，超出的部分将显示黑色。
                    Matrix.orthoM(mProjectMatrix, 0, -1, 1,
                            -widthRatio / screenWidthRatio, widthRatio / screenWidthRatio,
                            3, 7);
                    break;
                case TYPE_CROP_CENTER:
                    //Surface大小与纹理高度一致，超出的部分将被裁剪。
                    Matrix.orthoM(mProjectMatrix, 0,
                            -screenWidthRatio / widthRatio, screenWidthRatio / widthRatio, -1, 1,
                            3, 7);
            }
        } else {
            switch (mScaleType){
                case TYPE_FIT_CENTER:
                    //Surface大小与纹理高度一致，超出的部分将显示黑色。
                    Matrix.orthoM(mProjectMatrix, 0, -screenWidthRatio / widthRatio, screenWidthRatio / widthRatio,
                            -1, 1, 3, 7);
                    break;
                case TYPE_CROP_CENTER:
                    //Surface大小与纹理宽度一致，超出的部分将被裁剪。
                    Matrix.orthoM(mProjectMatrix, 0,
                            -1, 1,
                            -widthRatio / screenWidthRatio, widthRatio / screenWidthRatio,
                            3, 7);
            }
        }
    }
}
