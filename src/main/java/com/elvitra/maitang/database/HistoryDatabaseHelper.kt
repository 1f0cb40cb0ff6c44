/*
 * Keeps a local SQLite table of history titles: insertHistory appends a row, queryHistory reads
 * titles back newest first up to a limit, and clearHistory empties the table. These three methods
 * are synchronized on the helper instance and swallow exceptions. A failed read returns an empty
 * list, and a failed write is silently dropped. Any change of schema version drops and recreates
 * the table, discarding the stored history.
 */
package com.elvitra.maitang.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

/**
 * description : 历史记录数据库
 */
class HistoryDatabaseHelper(context: Context) :SQLiteOpenHelper(context,"FeedReader.db",null,1){
    override fun onCreate(db: SQLiteDatabase) {
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of rowid, so each insert gets a
        // larger id. queryHistory relies on this for its newest-first order.
        db.execSQL("CREATE TABLE " + "history" + " (" +
                "_id" + " INTEGER PRIMARY KEY," +
                "title" + " TEXT NOT NULL" + ")")

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS "+"history")
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db,oldVersion,newVersion)
    }

    @Synchronized
    fun queryHistory(limit:String):List<String>{
        try {
            val db : SQLiteDatabase = readableDatabase
            val projection = arrayOf<String>(BaseColumns._ID,"title")

            val sortOrder : String = "_id" + " DESC"
           // _id is in the projection and is unique, so DISTINCT keeps repeated titles as separate
           // rows. limit is passed as SQL LIMIT text; for example, "10" returns the ten newest
           // rows.
           val cursor : Cursor = db.query(true,"history",projection, null,
               null,null,null, sortOrder,limit)
            val name: MutableList<String> = ArrayList()
            while (cursor.moveToNext()) {
                val itemId = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                name.add(itemId)
            }
            cursor.close()
            return name
        }catch (e:Exception){
            return  listOf<String>()
        }

    }
    @Synchronized
    fun insertHistory(title: String){
        try {
            // Gets the data repository in write mode
            val db = writableDatabase

// Create a new map of values, where column names are the keys
            val values = ContentValues()
            values.put("title", title)

// Insert the new row, returning the primary key value of the new row
            db?.insert("history", null, values)
        }catch (e:Exception){}
    }
    @Synchronized
    fun clearHistory(){
        try {
            val db = writableDatabase
            db.delete("history", null, null)
        }catch (e:Exception){}
    }

    companion object
}
