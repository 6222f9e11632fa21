/*
 * Static helpers for the GL filters: fixed quad coordinates in ready-made direct buffers, texture
 * creation and upload from bitmaps or files, framebuffer setup, teardown and readback,
 * aspect-ratio fitting of quads, and easing curves. Every GL call acts on whatever context is
 * current on the calling thread. Several helpers leave a texture or framebuffer bound, so callers
 * rebind what they need afterwards.
 */
package com.zaltatro.shortvideo.media.gles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL 工具：坐标缓冲、纹理、帧缓冲与动画曲线
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";

    /**
     * Vertices go bottom-left, bottom-right, top-left, top-right for triangle-strip drawing; the
     * UPDOWN arrays swap top and bottom to flip vertically.
     */
    public static final float[] VERTEX_COORD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] VERTEX_COORD_UPDOWN = {-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f};
    public static final float[] TEXTURE_COORD = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public static final float[] TEXTURE_COORD_UPDOWN = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] TEXTURE_COORD_ROTATE90 = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
    private static final float[] TEXTURE_COORD_ROTATE270 = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    /**
     * These buffers are shared by every user of the class, so writing into one with
     * updateFloatBuffer changes the coordinates for all filters.
     */
    public static final FloatBuffer VERTEXCOORD_BUFFER = createFloatBuffer(VERTEX_COORD);
    public static final FloatBuffer VERTEXCOORD_BUFFER_UPDOWN = createFloatBuffer(VERTEX_COORD_UPDOWN);
    public static final FloatBuffer TEXTURECOORD_BUFFER = createFloatBuffer(TEXTURE_COORD);
    public static final FloatBuffer TEXTURECOORD_BUFFER_UPDOWN = createFloatBuffer(TEXTURE_COORD_UPDOWN);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE90 = createFloatBuffer(TEXTURE_COORD_ROTATE90);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE270 = createFloatBuffer(TEXTURE_COORD_ROTATE270);

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // A direct buffer with four bytes per float in native byte order, as GL reads it. The
        // position is reset to 0 so reads start at the first coordinate.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    public static void updateFloatBuffer(FloatBuffer buffer, float[] coords) {
        // clear resets the limit to capacity. A longer coords array throws
        // BufferOverflowException, and a shorter one leaves the old tail values readable.
        buffer.clear();
        buffer.put(coords).position(0);
    }

    public static float[] CreateIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    public static void checkGlError(String op) {
        // glGetError returns and clears one flag per call, so only the first pending error is
        // logged, and nothing is thrown.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            SVLog.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static int createTexture(int target, int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        // Linear filtering and clamp-to-edge wrapping, which GLES2 requires for non-power-of-two
        // sizes without mipmaps.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Storage is allocated only for 2D targets with a positive size; otherwise only the id and
        // parameters are set. The texture stays bound on return.
        if (target == GLES20.GL_TEXTURE_2D && width > 0 && height > 0) {
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        return textures[0];
    }

    public static int createTexture() {
        return createTexture(GLES20.GL_TEXTURE_2D, 0, 0);
    }

    public static int createTexture(int target) {
        return createTexture(target, 0, 0);
    }

    public static int createTexture(int width, int height) {
        return createTexture(GLES20.GL_TEXTURE_2D, width, height);
    }

    public static void deleteTexture(int textureId) {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * 上传图片，recycle 为 -1 时新建纹理，否则更新该纹理；返回纹理 id，失败 -1
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        if (bitmap == null) {
            return -1;
        }
        // With -1, a new texture is allocated at the bitmap's size. Otherwise texSubImage2D writes
        // into the existing storage, so the bitmap must fit inside that texture.
        int textureId = usedTexId;
        if (textureId == -1) {
            textureId = createTexture(GLES20.GL_TEXTURE_2D, 0, 0);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        return textureId;
    }

    public static boolean loadTexture(Bitmap bitmap, TextureInfo textureInfo) {
        return loadTexture(bitmap, textureInfo, false);
    }

    /**
     * 图片上传为新纹理，写入 textureInfo；recycle 为 true 时上传后回收图片
     */
    public static boolean loadTexture(Bitmap bitmap, TextureInfo textureInfo, boolean recycle) {
        if (bitmap == null || textureInfo == null) {
            return false;
        }
        // Always makes a new texture; any id already in textureInfo is overwritten, so the caller
        // deletes it first if needed.
        textureInfo.mTextureID = loadTexture(bitmap, -1);
        // The size is read before the optional recycle, while the bitmap is still usable.
        textureInfo.mTextureWidth = bitmap.getWidth();
        textureInfo.mTextureHeight = bitmap.getHeight();
        if (recycle) {
            bitmap.recycle();
        }
        return textureInfo.mTextureID != -1;
    }

    public static boolean loadTexture(String path, TextureInfo textureInfo) {
        if (path == null) {
            return false;
        }
        // decodeFile yields null for an unreadable file, which makes this return false. The
        // decoded bitmap belongs to this call and is recycled after upload.
        return loadTexture(BitmapFactory.decodeFile(path), textureInfo, true);
    }

    /**
     * 按不超过 maxWidth x maxHeight 的大小解码图片后上传
     */
    public static boolean loadTexture(String path, TextureInfo textureInfo, int maxWidth, int maxHeight) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The power-of-two sample size doubles while one more halving still keeps both sides at or
        // above the limits. Example: 4000x3000 with limits 1000x1000 stops at 2 (about 2000x1500),
        // because at 4 the height would be 750. Images already smaller stay at 1.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return loadTexture(BitmapFactory.decodeFile(path, options), textureInfo, true);
    }

    /**
     * 创建 fboLen 个帧缓冲及其颜色纹理
     */
    public static void createFrameBuffer(int width, int height, int[] frameBuffers, int[] frameBufferTextures, int fboLen) {
        // Both arrays need at least fboLen entries. Each framebuffer gets its own RGBA texture as
        // colour attachment 0; completeness is not checked.
        GLES20.glGenFramebuffers(fboLen, frameBuffers, 0);
        for (int i = 0; i < fboLen; i++) {
            frameBufferTextures[i] = createTexture(GLES20.GL_TEXTURE_2D, width, height);
            framebufferBindTexture(frameBuffers[i], frameBufferTextures[i]);
        }
        // Restores the default framebuffer so later drawing does not land in the last one created.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * 只创建帧缓冲，纹理由调用者绑定
     */
    public static void createFrameBuffer(int[] frameBuffers, int fboLen) {
        // Only ids are made; attach a texture with framebufferBindTexture before drawing.
        GLES20.glGenFramebuffers(fboLen, frameBuffers, 0);
    }

    public static void releaseFrameBuffer(int[] frameBuffers, int fboLen) {
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(fboLen, frameBuffers, 0);
        }
    }

    public static void releaseFrameBuffer(int fboLen, int[] frameBuffers, int[] frameBufferTextures) {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(fboLen, frameBufferTextures, 0);
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(fboLen, frameBuffers, 0);
        }
    }

    public static void framebufferBindTexture(int frameBuffer, int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
    }

    public static Bitmap saveFrameBufferToBitmap(int frameBuffer, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Reads one byte per RGBA channel, the byte order ARGB_8888 bitmaps copy from.
        // glReadPixels delivers the bottom row first, but bitmaps store the top row first, so the
        // image comes out vertically flipped.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    /**
     * 把 textureWidth x textureHeight 的内容按原比例放进 viewWidth x viewHeight 的画面，得到顶点坐标
     */
    public static void GetSameRatioVertexCoord(float viewWidth, float viewHeight, float textureWidth, float textureHeight, float[] vertexCoord) {
        float scaleX = 1f;
        float scaleY = 1f;
        if (viewWidth > 0 && viewHeight > 0 && textureWidth > 0 && textureHeight > 0) {
            float viewRatio = viewWidth / viewHeight;
            float textureRatio = textureWidth / textureHeight;
            // A wider texture keeps full width and shrinks its height; otherwise it keeps full
            // height. Example: 1920x1080 in a 1080x1920 view gives ratios 1.78 and 0.5625, so y
            // becomes ±0.316. Any non-positive size leaves the full-screen quad.
            if (textureRatio > viewRatio) {
                scaleY = viewRatio / textureRatio;
            } else {
                scaleX = textureRatio / viewRatio;
            }
        }
        for (int i = 0; i < 4; i++) {
            vertexCoord[i * 2] = VERTEX_COORD[i * 2] * scaleX;
            vertexCoord[i * 2 + 1] = VERTEX_COORD[i * 2 + 1] * scaleY;
        }
    }

    public static void ScaleVertexCoord(float[] vertexCoord, float scale) {
        for (int i = 0; i < vertexCoord.length; i++) {
            // Scales about the origin, the screen centre, so a centred quad stays centred.
            vertexCoord[i] *= scale;
        }
    }

    public static void MoveToVertexCoord(float[] vertexCoord, float dx, float dy) {
        // Steps through x,y pairs; an odd trailing element is left unchanged.
        for (int i = 0; i + 1 < vertexCoord.length; i += 2) {
            vertexCoord[i] += dx;
            vertexCoord[i + 1] += dy;
        }
    }

    /**
     * 动画曲线：t 从 0 到 1 的进度映射。-1 停留（0）；0 线性；1 缓入；2 缓出；3 进入（缓出三次）；
     * 4 离开（缓入三次）；5 缓入缓出；6 回弹；7 正弦
     */
    public static float GetCurve(int curveType, float t) {
        // Clamping lets callers pass raw elapsed-over-duration ratios that may go outside 0 to 1.
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        switch (curveType) {
            case -1:
                return 0;
            case 1:
                return t * t;
            case 2:
                return 1 - (1 - t) * (1 - t);
            case 3:
                return 1 - (1 - t) * (1 - t) * (1 - t);
            case 4:
                return t * t * t;
            case 5:
                return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
            case 6: {
                float s = 1.70158f;
                float u = t - 1;
                // Back ease-out: the value rises above 1 before settling, for example t=0.8 gives
                // about 1.046, and t=1 gives exactly 1.
                return 1 + u * u * ((s + 1) * u + s);
            }
            case 7:
                return (float) Math.sin(t * Math.PI / 2);
            case 0:
            // Unknown curve types fall back to linear.
            default:
                return t;
        }
    }
}
