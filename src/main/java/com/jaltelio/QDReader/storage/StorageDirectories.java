package com.jaltelio.QDReader.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The app's working directories, all under one root: QDReader on the SD card when it is mounted,
 * else in the app's files directory. Every path ends with "/" so callers append file names.
 */
public final class StorageDirectories {
    private String rootPath;

    public StorageDirectories(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QDReader/";
        } else {
            rootPath = context.getFilesDir().getAbsolutePath() + "/QDReader/";
        }
        makeDir(rootPath);
    }

    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    public final String getRootPath() {
        return makeDir(rootPath);
    }

    public final String getSdCardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null)
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        return rootPath;
    }

    // Book contents (.qd files of online books).
    public final String getBookDir() {
        return makeDir(rootPath + "book/");
    }

    // Scratch directory; MainActivity empties it when it closes.
    public final String getBookDirectory() {
        return makeDir(rootPath + "temp/");
    }

    public final String getCoverDir() {
        return makeDir(rootPath + "cover/");
    }

    public final String getCoverDirPath() {
        return getCoverDir();
    }

    // Per-user chapter databases: <dataPath><userId>/<bookId>.qd.
    public final String getDataPath() {
        return makeDir(rootPath + "data/");
    }

    public final String getFontDir() {
        return makeDir(rootPath + "font/");
    }

    public final String getDownloadDir() {
        return makeDir(rootPath + "download/");
    }

    // Prefix of the files DownloadService saves.
    public final String getPrefix() {
        return getDownloadDir();
    }

    public final String getLogDir() {
        return makeDir(rootPath + "log/");
    }

    public final String getUpdateDir() {
        return makeDir(rootPath + "update/");
    }

    public final String getConfigDir() {
        return makeDir(rootPath + "config/");
    }

    public final String getImageDir() {
        return makeDir(rootPath + "image/");
    }

    /**
     * Free space of the file system holding path, in MB. A missing or unreadable path gives 0.
     */
    public static long getAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024L * 1024L);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
