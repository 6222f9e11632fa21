/*
 * Reads the currently bound OpenGL ES framebuffer back into an ARGB_8888 Bitmap for debugging.
 * glReadPixels fills a byte buffer with RGBA bytes, and copyPixelsFromBuffer then copies them into
 * the bitmap.
 */
package com.zaltatro.shortvideo.media.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DebugUtils {


    public static Bitmap readPixelToBitmap(int width, int height) {
        // Each RGBA pixel takes four bytes, so a 720 by 1280 read needs 921,600 × 4 = 3,686,400
        // bytes.
        ByteBuffer rgbaBuf = ByteBuffer.allocateDirect(width * height * 4);
        rgbaBuf.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width,
                height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuf);
        Bitmap bmp = Bitmap.createBitmap(width,
                height, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(rgbaBuf);
        return bmp;
    }

    public static Bitmap readPixel(){
            // The size is fixed, so this reads only a 720 by 1280 region starting at the
            // framebuffer's lower-left corner.
            int width = 720;
            int height = 1280;
            ByteBuffer mPixelBuf = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder()) ;
            mPixelBuf.clear();
            mPixelBuf.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(mPixelBuf);
            return bmp;
    }
}
