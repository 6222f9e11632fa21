/*
 * Static image helpers. getExifOrientation turns a file's EXIF orientation tag into a rotation in
 * degrees. saveBitmap compresses a Bitmap to a file in a chosen format. Both report problems
 * through their return value (0 or false) instead of throwing.
 */
package com.zaltatro.shortvideo.media.api.effect.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的旋转角度读取与保存
 */
public class ImageUtil {

    /**
     * 按 EXIF 方向返回需要旋转的角度：0、90、180 或 270
     */
    public static int getExifOrientation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL and so yields 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Every other tag value, including the flipped and transposed ones, also returns
                // 0, so only the three pure rotations give a nonzero angle.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable or non-image file ends here and is reported as no rotation.
            return 0;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the directory still does not exist, opening the
            // stream throws an IOException and the method returns false.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is passed whatever the format; the result is compress's own success
            // flag.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
