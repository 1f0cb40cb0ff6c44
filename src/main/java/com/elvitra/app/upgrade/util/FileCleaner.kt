/*
 * Empties a directory tree depth-first, deleting each child after its own contents, and leaves the
 * given directory itself in place.
 */
package com.elvitra.app.upgrade.util

import java.io.File

/**
 * 文件清理器
 */
object FileCleaner {

    fun deleteDirectoryContents(dirFile: File) {
        if (!dirFile.exists()) {
            return
        }
        if (dirFile.isFile) {
            return
        }
        dirFile.listFiles()?.forEach { fileOrDirectory ->
            deleteDirectoryContents(fileOrDirectory)
            fileOrDirectory.delete()
        }
    }
}
