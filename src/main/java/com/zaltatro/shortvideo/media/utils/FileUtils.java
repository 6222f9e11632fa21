/*
 * Static file helpers for the media module: path formatting, existence checks, directory creation,
 * recursive deletion, copying, and reading an asset or a file into a String. Several methods
 * choose a storage location. They prefer app-specific external directories and fall back to
 * internal storage when external storage is unavailable, and getDiskCacheDir finally probes a list
 * of known mount points. Most methods report failure by returning false or null, logging or
 * printing the exception rather than throwing.
 */
package com.zaltatro.shortvideo.media.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件操作工具类
 */
public class FileUtils {
    public static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 构建目录的路径, 保证目录的路径以'/'结尾
     *
     * @param dirPath 目录路径
     */
    public static String buildDirPath(String dirPath) {
        // For example, "/a/b" becomes "/a/b/", "/a/b/" is returned unchanged, and null or "" is
        // returned as given.
        if (!TextUtils.isEmpty(dirPath) && !dirPath.endsWith("/")) {
            return dirPath + "/";
        }
        return dirPath;
    }

    /**
     * 指定路径下的文件是否存在
     */
    public static boolean isFileExist(String strFile) {
        if (TextUtils.isEmpty(strFile)) {
            return false;
        }
        File file = new File(strFile);
        return file.exists();
    }

    /**
     * 目录不存在时创建目录，已存在时不做处理
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing plain file at the path counts as failure. mkdirs also creates any missing
        // parent directories.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 应用缓存目录下的子目录（外部缓存不可用时用内部缓存），不存在时创建
     */
    public static File getCacheDirectory(Context context, String type) {
        File parent = getExternalCacheDir(context);
        // getExternalCacheDir returns null when it cannot create its directory, so the internal
        // cache directory is used instead.
        if (parent == null) {
            parent = context.getCacheDir();
        }
        // An empty type returns the cache root itself. The result of createOrExistsDir is not
        // checked, and the File is returned either way.
        File dir = TextUtils.isEmpty(type) ? parent : new File(parent, type);
        createOrExistsDir(dir.getAbsolutePath());
        return dir;
    }

    public static boolean deleteFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and returns true. A directory is never deleted here and
        // returns false.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public static boolean deleteFilesInDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return true;
        }
        // listFiles returns null when the path is not a directory or an I/O error occurs, and that
        // is reported as false.
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each subdirectory is emptied before it is deleted. The walk stops at the first
                // failure, and deletions already made stay in place.
                if (!deleteFilesInDir(file.getAbsolutePath()) || !file.delete()) {
                    return false;
                }
            } else if (!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 复制文件，目标所在目录不存在时创建
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFileExist(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File dest = new File(destPath);
        // Parent directories are created first, because Files.copy does not create them.
        // REPLACE_EXISTING overwrites a destination that already exists.
        if (dest.getParentFile() != null) {
            createOrExistsDir(dest.getParent());
        }
        try {
            java.nio.file.Files.copy(new File(srcPath).toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            SVLog.e(TAG, "copyFile failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Java文件操作 获取不带扩展名的文件名
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // The name is cut at the last dot. "clip.mp4" gives "clip", "a.tar.gz" gives "a.tar",
            // a name without a dot comes back unchanged, and ".hidden" gives an empty string.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 根据文件名, 读取assets文件夹下的文件内容, 并且转换为String
     *
     * @param fileName 文件名
     */
    public static String readStringFileFromAssets(Context context,
                                                  String fileName) {
        if (context == null) {
            return null;
        }

        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return null;
        }

        InputStream is = null;

        String strData = null;

        // Bytes are read in 1024-byte chunks and decoded once at the end with the default charset.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int length = 1024;
            byte[] data = new byte[length];
            is = assetManager.open(fileName);
            int read;
            while ((read = is.read(data)) != -1) {
                buffer.write(data, 0, read);
            }
            strData = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return strData;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param file 要被删除的目录路径
     */
    public static void clearDir(File file) {
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    String[] files = file.list();
                    File tmpFile = null;
                    // Unlike deleteFilesInDir, this removes the directory itself after its
                    // contents and ignores the result of each delete.
                    for (int i = 0; i < files.length; i++) {
                        tmpFile = new File(file, files[i]);
                        if (tmpFile.isDirectory()) {
                            clearDir(tmpFile);
                        } else {
                            tmpFile.delete();
                        }
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * 获取Cache目录
     */
    public static File getExternalCacheDir(Context context) {
        // The path is built by hand from the storage root as <external
        // storage>/Android/data/<package name>/cache and created with mkdirs when missing.
        File dataDir = new File(new File(
                Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(
                new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                SVLog.w(TAG, "Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * 获取缓存目录
     *
     * @param context 上下文
     * @param dir     缓存目录名
     * @return 缓存目录下名为dir的文件
     */
    public static File getDiskFileDir(Context context, String dir) {
        String cachePath = null;
        try {
            File file = context.getExternalFilesDir(null);
            // The external files directory is used when storage is mounted or is built in and not
            // removable. Otherwise, or when it is null, the internal files directory is used; for
            // example, dir "clips" gives <files dir>/clips.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
                if (file != null) {
                    cachePath = file.getAbsolutePath();
                }
            }
            if (file == null || cachePath == null) {
                cachePath = context.getFilesDir().getAbsolutePath();
            }
            // The returned File is only a path and is not created here.
            return new File(cachePath + File.separator + dir);
        } catch (Exception e) {
            e.printStackTrace();
            return new File(context.getFilesDir(), dir);
        }
    }

    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread the storage is treated as removable, so only the mounted state
        // decides.
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static String getDiskCacheDir(Context context) {
        File cacheFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            // The app's external Movies directory is tried first, then its external cache. When
            // external storage is not usable, the internal files directory is tried, then the
            // internal cache.
            cacheFile = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (cacheFile == null) {
                cacheFile = context.getExternalCacheDir();
            }
        } else {
            cacheFile = context.getFilesDir();
            if (cacheFile == null) {
                cacheFile = context.getCacheDir();
            }
        }

        // Every candidate in EXT_SDCARD_PATHS is checked without breaking out of the loop, so the
        // last existing writable path in the list wins. An Android/data/<package> folder is then
        // made under it with a single mkdir.
        if (cacheFile == null) {
            // other file system
            for (int i = 0; i < EXT_SDCARD_PATHS.length; i++) {
                File file = new File(EXT_SDCARD_PATHS[i]);
                if (file.exists() && file.canWrite()) {
                    cacheFile = file;
                }
            }

            if (cacheFile != null) {
                String pk = context.getPackageName();
                cacheFile = new File(cacheFile.getPath(), "Android/data/" + pk);
                if (!cacheFile.exists()) {
                    cacheFile.mkdir();
                }
            }
        }
        return cacheFile == null ? null : cacheFile.getAbsolutePath();
    }

    /**
     * Candidate mount points of external storage on other file systems
     */
    public static final String[] EXT_SDCARD_PATHS = new String[]{
            "/sdcard/",
            "/mnt/extSdCard",
            "/storage/sdcard1",
            "/storage/external_storage/sda1",
            "/storage/ext_sd",
            "/mnt/sdcard/sdcard1",
            "/mnt/sdcard2",
            "/mnt/D",
            "/mnt/sdcard/extern_sd",
            "/mnt/sdcard/extStorages/SdCard",
            "/mnt/sdcard/external-sd",
            "/mnt/sdcard/sdcard2",
            "/mnt/extern-sd",
            "/mnt/ext_sdcard",
            "/mnt/external1"};

    public static String getFileString(String jsonPath) {
        FileInputStream is = null;

        String jsonString = null;

        try {
            is = new FileInputStream(jsonPath);

            // The file is decoded as UTF-8. readLine drops line terminators, so lines are joined
            // with no separator; for example, the lines {, "a":1 and } come back as {"a":1}.
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");

            BufferedReader br = new BufferedReader(reader);

            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            jsonString = sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing file, is printed and null is returned.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonString;
    }
}
