/*
 * Reports and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Both public methods work on the list that cacheDirs builds. Sizing
 * walks each tree recursively and sums the file lengths. Clearing deletes every child of each
 * cache directory depth-first but keeps the cache directories themselves. formatSize turns the
 * byte total into a short string with a unit suffix.
 */
package com.belreno.toutiao.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** Size and clearing of the app's cache dirs. */
public class DataCleanManager {

    /** Total size of the internal and (when mounted) external cache dirs, e.g. "12.5KB". */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    /** Deletes the contents of the cache dirs. */
    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory is missing or unreadable, so such a
            // directory is skipped instead of failing.
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    private static List<File> cacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        if (context.getCacheDir() != null) {
            dirs.add(context.getCacheDir());
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // A plain file has no listing, so its length counts; a directory's own length is never
        // added, only its contents.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        // Children go first because deleting a non-empty directory fails; the result of each
        // delete is ignored.
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }

    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // The unit stops at GB, so larger sizes stay in GB. For example, 1536 bytes is divided
        // once to 1.5 and prints as "1.5KB" after the two-decimal scale's trailing zero is
        // stripped.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
