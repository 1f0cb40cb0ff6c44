/*
 * Acts as the device's image store for MediaStore queries under Robolectric: hold registers a
 * provider under MediaStore's authority, and every query answers with the paths last given to
 * hold.
 */
package com.elvitra.maitang

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric

/** The device's image store as MediaStore answers the picker: the files' paths. */
class DeviceImages : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores uri, projection, selection and sort, and returns a new cursor with only the DATA
     * column, one row per held path in list order, or no rows when none are held.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are refused: nothing is inserted, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Shared by every instance, and each hold replaces the whole list.
         */
        private var paths = listOf<String>()

        /** Puts these files in the store that MediaStore's authority answers from. */
        fun hold(files: List<String>) {
            paths = files
            Robolectric.buildContentProvider(DeviceImages::class.java).create(MediaStore.AUTHORITY)
        }
    }
}
