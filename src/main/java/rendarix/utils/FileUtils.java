package rendarix.utils;

import java.io.File;

/**
 * File helpers for the collections and plans that rewrite their XML files.
 */
public class FileUtils {
    public static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * Deletes a file, or a directory with everything under it. A missing path is left alone.
     */
    public static void deleteFileOrDirectoryRecursive(String fileName) {
        File file = new File(fileName);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDirectoryRecursive(child.getPath());
            }
        }
        file.delete();
    }
}
