/*
 * Draws one planar YUV frame to the current GL surface. init must run with a context current; it
 * creates the shader program and three textures. Each drawFrame uploads the Y, U and V planes into
 * texture units 0 to 2, converts them to RGB in the fragment shader and draws a quad rotated by
 * the rotate mode. Call updateVertexBuffer after the video size or rotation changes so the quad
 * keeps the video's aspect ratio inside the surface. release frees the textures and the program.
 */
package com.zaltatro.shortvideo.media.player;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * 把 I420 三个平面上传为三张亮度纹理，在着色器中转 RGB 后按原比例、旋转角度画到当前表面
 */
public class I420ToSurface {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform mat4 uMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMatrix * aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    /**
     * Y is shifted down by 0.0625 and scaled by 1.164, and U and V are centred by subtracting 0.5,
     * before being mixed into RGB. Each plane is read from the red channel of a luminance texture.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexY;\n" +
            "uniform sampler2D uTexU;\n" +
            "uniform sampler2D uTexV;\n" +
            "void main() {\n" +
            "    float y = 1.164 * (texture2D(uTexY, vTexCoord).r - 0.0625);\n" +
            "    float u = texture2D(uTexU, vTexCoord).r - 0.5;\n" +
            "    float v = texture2D(uTexV, vTexCoord).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n" +
            "}\n";

    private final int mSurfaceWidth;
    private final int mSurfaceHeight;
    private int mProgram = 0;
    private final int[] mTextures = new int[3];
    private int mRotateMode = 0;
    /**
     * A value of 1 lets rows of any width upload as given. With GL's default of 4, a 318-byte row
     * would be read as if padded to 320.
     */
    private int mUnpackAlignment = 1;
    private final float[] mMatrix = new float[16];
    private final FloatBuffer mVertexBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);

    public I420ToSurface(int surfaceWidth, int surfaceHeight) {
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
    }

    public void init() {
        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        for (int i = 0; i < 3; i++) {
            mTextures[i] = OpenGLUtils.genTexture();
        }
    }

    public void setRotateMode(int rotate) {
        mRotateMode = rotate;
    }

    public void setGlUnpackAlignmentParam(int align) {
        mUnpackAlignment = align;
    }

    /**
     * 按视频宽高（旋转 90/270 时交换）在表面上保持比例
     */
    public void updateVertexBuffer(MediaInfo info) {
        float[] vertexCoord = new float[8];
        // A 90 or 270 rotation shows the frame sideways, so width and height are swapped before
        // fitting; 1920x1080 at 90 is fitted as 1080x1920.
        boolean swap = mRotateMode == 90 || mRotateMode == 270;
        OpenGlUtils.GetSameRatioVertexCoord(mSurfaceWidth, mSurfaceHeight, swap ? info.height : info.width,
                swap ? info.width : info.height, vertexCoord);
        OpenGlUtils.updateFloatBuffer(mVertexBuffer, vertexCoord);
    }

    public void drawFrame(MediaInfo info, ByteBuffer[] planes) {
        if (mProgram == 0 || info == null) {
            return;
        }
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mProgram);
        // Applied on every draw, so these uploads use the chosen alignment whatever the context
        // state was before.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, mUnpackAlignment);
        String[] names = {"uTexY", "uTexU", "uTexV"};
        for (int i = 0; i < 3; i++) {
            // Chroma planes are half size in both directions, so 1280x720 gives 640x360 for U and
            // V. Odd sizes round down.
            int w = i == 0 ? info.width : info.width / 2;
            int h = i == 0 ? info.height : info.height / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                    GLES20.GL_UNSIGNED_BYTE, planes[i]);
            // Sampler i is bound to texture unit i, matching the glActiveTexture call above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, names[i]), i);
        }
        // Rotates about the z axis by the negated mode. Because GL angles are counter-clockwise, a
        // positive mode turns the picture clockwise.
        Matrix.setRotateM(mMatrix, 0, -mRotateMode, 0, 0, 1);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMatrix"), 1, false, mMatrix, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        // A fixed texture-coordinate buffer serves every frame; only the vertex positions change
        // with size and rotation.
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        // Textures are deleted even if init never ran, since GL ignores texture names of 0.
        GLES20.glDeleteTextures(3, mTextures, 0);
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
