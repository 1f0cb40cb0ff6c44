/*
 * Persists per-file download progress in the private "download_file_info" shared preferences, so
 * an interrupted download can be resumed or a finished one reused. Every key is the file name plus
 * a suffix, so files with equal names in different folders share entries. When getPreferences
 * yields null, writes are dropped and reads return 0 or false.
 */
package com.elvitra.app.upgrade.util

import android.content.Context
import android.content.SharedPreferences
import com.elvitra.app.upgrade.UpgradeHelper
import java.io.File

object DownloadInfoStore {

    private var preferences: SharedPreferences? = null

    private fun getPreferences(): SharedPreferences? {
        preferences?.run {
            return this
        }
        UpgradeHelper.application?.run {
            return getSharedPreferences("download_file_info", Context.MODE_PRIVATE)
        }
        return null
    }

    fun saveDownloadedSize(file: File, size: Long) {
        getPreferences()?.edit()?.putLong("${file.name}_downloaded_size", size)?.apply()
    }

    fun getDownloadedSize(file: File): Long {
        return getPreferences()?.getLong("${file.name}_downloaded_size", 0) ?: 0
    }

    fun saveTotalSize(file: File, size: Long) {
        getPreferences()?.edit()?.putLong("${file.name}_total_size", size)?.apply()
    }

    fun getTotalSize(file: File): Long {
        return getPreferences()?.getLong("${file.name}_total_size", 0) ?: 0
    }

    /**
     * A missing file wipes its total, downloaded and success keys and reports false; an existing
     * file counts as downloaded only if its success flag is set.
     */
    fun isDownloaded(file: File): Boolean {
        if (!file.exists()) {
            getPreferences()?.edit()?.remove("${file.name}_total_size")?.remove("${file.name}_downloaded_size")
                ?.remove("${file.name}_is_downloaded_success")?.apply()
            return false
        }
        return getPreferences()?.getBoolean("${file.name}_is_downloaded_success", false) ?: false
    }

    fun markDownloadSuccess(file: File) {
        getPreferences()?.edit()?.putBoolean("${file.name}_is_downloaded_success", true)?.apply()
    }
}
