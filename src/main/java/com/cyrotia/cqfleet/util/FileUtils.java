/*
 * Builds file paths and empties directories. joinPath only looks at a single separator on each
 * side of the join, and deleteAllFileInPath removes a tree depth-first, logging each entry it
 * could not delete and carrying on with the rest.
 */
package com.cyrotia.cqfleet.util;

import java.io.File;

/**
 * 文件工具.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * dir + name with exactly one separator between them.
     */
    public static String joinPath(String dir, String name) {
        if (MyTextUtils.isEmpty(dir)) {
            return name;
        }
        if (MyTextUtils.isEmpty(name)) {
            return dir;
        }
        boolean dirEnds = dir.endsWith(File.separator);
        boolean nameStarts = name.startsWith(File.separator);
        // Example: "/a/" and "/b" give "/a/b"; "/a" and "b" also give "/a/b"; an empty side
        // returns the other side unchanged.
        if (dirEnds && nameStarts) {
            return dir + name.substring(1);
        }
        if (dirEnds || nameStarts) {
            return dir + name;
        }
        return dir + File.separator + name;
    }

    /**
     * 删除目录下的所有文件和子目录；目录本身保留. A missing path does nothing.
     */
    public static void deleteAllFileInPath(String dirPath) {
        if (MyTextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path or a plain file, so neither is touched.
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFile(file);
        }
    }

    private static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; a failed
        // child makes its parent fail too, and both are logged through this package's Log, which
        // init can silence.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        if (!file.delete()) {
            Log.e("FileUtils", "删除失败：" + file.getPath());
        }
    }
}
