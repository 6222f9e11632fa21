// Stands in for com.media.magie.MagicMotionFilter of a proprietary GPU effect SDK (not served; obfuscated member
// names as the callers use them). A renderer: the stand-in draws the input texture unchanged into the bound
// framebuffer (a pass-through), whatever motions it is given.
package com.media.magie;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MagicMotionFilter {
    private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec2 coord;\nvarying vec2 v;\n"
            + "void main() {\n  gl_Position = position;\n  v = coord;\n}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 v;\nuniform sampler2D tex;\n"
            + "void main() {\n  gl_FragColor = texture2D(tex, v);\n}\n";
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    private long magic;
    private a[] motions = new a[0];
    private int framebuffer;
    private int width;
    private int height;
    private int program;
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(QUAD);

    /** Binds the filter to the Magic context. */
    public void a(long magicHandle) {
        magic = magicHandle;
    }

    public void a(a[] motions) {
        this.motions = motions;
    }

    /** The framebuffer the caller works with. */
    public void a(int framebuffer) {
        this.framebuffer = framebuffer;
    }

    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Renders the frame at time t from texture into the bound framebuffer. */
    public void a(float t, int texture, int width, int height) {
        if (program == 0) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "coord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Releases the filter. */
    public void a() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        magic = 0;
    }
}
