/*
 * Static GLES 2.0 helpers. They compile shaders, link a program from a vertex and a fragment
 * source, and create a configured 2D texture. All of them must run on a thread with a current GL
 * context. Compile and link failures are logged and reported by returning 0.
 */
package com.zaltatro.shortvideo.media.common;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL 程序与纹理的创建
 */
public class OpenGLUtils {
    private static final String TAG = OpenGLUtils.class.getSimpleName();

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile deletes the shader object, so callers only ever get a valid id or 0.
        if (compiled[0] == 0) {
            Log.e(TAG, "compile shader error:" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * 返回程序 id，失败为 0
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting right after linking only flags the shaders; the attached program keeps them
        // alive and they are freed together with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            Log.e(TAG, "link program error:" + GLES20.glGetProgramInfoLog(program));
            // The failed program is deleted before returning 0, so nothing leaks on a link error.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * 新建一个线性过滤、边缘截断的 2D 纹理
     */
    public static int genTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // The new texture stays bound to GL_TEXTURE_2D when the method returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // A linear min filter without mipmaps makes the texture complete without calling
        // glGenerateMipmap.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // In GLES 2.0, clamp-to-edge wrapping together with non-mipmapped filtering is what
        // non-power-of-two texture sizes require.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}
