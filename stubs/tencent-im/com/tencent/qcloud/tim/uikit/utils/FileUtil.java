// Stand-in for Tencent TUIKit FileUtil: size of a file or a folder.
package com.tencent.qcloud.tim.uikit.utils;

import java.io.File;

public class FileUtil {
    /** sizeType 1 = B, 2 = KB, 3 = MB, 4 = GB; a missing file is 0. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return size(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}
