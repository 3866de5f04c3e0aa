/*
 * Static helpers for file paths: classify a path by extension, test whether a file exists and
 * whether the SD card is mounted, extract an extension, and format modification times and byte
 * sizes for display.
 */
package com.jp.clear.transcendency.fileutils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 说明：文件工具
 */
public class FileUtils {

    /**
     * These codes are returned by getFileType and matched against the type argument of
     * FileManager.getFilesByType.
     */
    public static final int TYPE_DOC = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_ZIP = 2;

    /**
     * 判断文件是否存在
     */
    public static boolean isExists(String filePath) {
        final File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static int getFileType(String path) {
        // Lower-casing first makes the match case-insensitive; for example, "Setup.APK" gives
        // TYPE_APK.
        path = path.toLowerCase();
        if (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".xls")
                || path.endsWith(".xlsx") || path.endsWith(".ppt") || path.endsWith(".pptx")) {
            return TYPE_DOC;
        } else if (path.endsWith(".apk")) {
            return TYPE_APK;
        } else if (path.endsWith(".zip") || path.endsWith(".rar")
                || path.endsWith(".tar") || path.endsWith(".gz")) {
            return TYPE_ZIP;
        }
        // Any other extension, or none, gives -1. "a.tar.gz" counts as TYPE_ZIP through its ".gz"
        // ending.
        return -1;
    }

    public static boolean isPicFile(String path) {
        path = path.toLowerCase();
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
            return true;
        }
        return false;
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSDCardAvailable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get Extension from the file name
     */
    public static String getExtFromFilename(String filename) {
        // The last dot decides, so "a.tar.gz" gives "gz"; no dot, or a trailing dot, gives an
        // empty string.
        int dotPosition = filename.lastIndexOf('.');
        if (-1 != dotPosition) {
            return filename.substring(dotPosition + 1, filename.length());
        }
        return "";
    }

    /**
     * 格式化时间
     */
    public static String getModifiedTime(File file){
        Calendar cal = Calendar.getInstance();
        // lastModified returns 0 for a missing file, which formats as the epoch in the device's
        // local time zone.
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileS) {
        // The pattern forces two decimals: 1536 bytes is 1.5 KB and prints "1.50KB", and 500
        // prints "500.00B". The thresholds are powers of 1024.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824L) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
