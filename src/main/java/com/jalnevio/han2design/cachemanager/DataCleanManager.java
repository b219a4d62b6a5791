/*
 * Measures and empties both the internal and external cache directories, walking each tree
 * recursively. CacheManager's files live in the internal one, so clearing removes them too.
 */
package com.jalnevio.han2design.cachemanager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小和清除
 */
public class DataCleanManager {

    /**
     * @return 缓存大小，如 "0K"、"12.5KB"、"3.21MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录里的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        // getExternalCacheDir can return null, e.g. when external storage is unavailable, so a
        // null dir is skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                // A directory is emptied first because File.delete fails on a non-empty directory.
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long size = 0;
        for (File file : dir.listFiles()) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size == 0 ? "0K" : size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // E.g. 5,000,000 bytes gives 4882.81 KB, still 1024 or more, so one more division gives
        // 4.768..., shown as "4.77MB". 2048 bytes gives 2.00, stripped to "2KB", and toPlainString
        // keeps 10.00 as "10" instead of "1E+1".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
