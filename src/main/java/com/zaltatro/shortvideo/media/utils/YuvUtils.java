/*
 * Writes a planar I420 frame: a full-size Y plane, then quarter-size U and V planes. Each chroma
 * sample comes from the top-left pixel of its 2x2 block.
 */
package com.zaltatro.shortvideo.media.utils;

/**
 * RGBA 转 I420（BT.601，limited range）
 */
public class YuvUtils {
    public static void rgbaToI420(byte[] rgba, byte[] i420, int width, int height) {
        int frameSize = width * height;
        // i420 must hold width*height*3/2 bytes, assuming even dimensions; for 4x2, Y fills bytes
        // 0-7, U fills 8-9 and V fills 10-11.
        int uIndex = frameSize;
        int vIndex = frameSize + frameSize / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                // White (255,255,255) gives Y 235 and U and V 128, the top of the limited range.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                i420[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    i420[uIndex++] = (byte) Math.max(0, Math.min(255, u));
                    i420[vIndex++] = (byte) Math.max(0, Math.min(255, v));
                }
            }
        }
    }
}
