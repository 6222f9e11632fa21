/*
 * Static helpers that check whether a path exists and write a byte array to a file. Both treat a
 * null path as absent or failed, and neither throws to the caller.
 */
package com.zaltatro.shortvideo.media.api.effect.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 特效资源的文件判断与写入
 */
public class FileUtil {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 覆盖写入，父目录不存在时先创建；成功返回 true
     */
    public static boolean writeFile(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // When the parent directory already exists, mkdirs is not called; when mkdirs fails,
        // nothing is written and false is returned.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates an existing file, which gives the overwrite.
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
