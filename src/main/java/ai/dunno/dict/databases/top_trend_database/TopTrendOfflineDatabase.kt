/*
 * Keeps offline copies of trend, community, top-comment and image-link content in four tables,
 * each keyed by a text primary key. Every create statement uses IF NOT EXISTS, so upgrade and
 * downgrade just rerun onCreate.
 */
package ai.dunno.dict.databases.top_trend_database

import ai.dunno.dict.databases.top_trend_database.util.GetTopTrendHelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TopTrendOfflineDatabase(internal val context: Context) :
    SQLiteOpenHelper(context, "top_trend_offline_database", null, DATABASE_VERSION) {

    val getTopTrendHelper = GetTopTrendHelper(this)

    companion object {
        const val DATABASE_VERSION = 3
        private const val SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS top_trend_offline (idTrend TEXT PRIMARY KEY , type TEXT, language TEXT, content TEXT)"

        private const val SQL_CREATE_COMUNITY =
            "CREATE TABLE IF NOT EXISTS community_offline (url TEXT PRIMARY KEY , content TEXT)"


        private const val SQL_CREATE_BXH =
            "CREATE TABLE IF NOT EXISTS top_comment_offline (language TEXT PRIMARY KEY, content TEXT)"

        private const val SQL_CREATE_IMAGE =
            "CREATE TABLE IF NOT EXISTS image_dict_offline (word TEXT PRIMARY KEY, link TEXT)"

    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(SQL_CREATE_ENTRIES)
        db?.execSQL(SQL_CREATE_COMUNITY)
        db?.execSQL(SQL_CREATE_BXH)
        db?.execSQL(SQL_CREATE_IMAGE)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Missing tables get added, but existing tables and their columns stay as they are, so a
        // changed create string never reaches an installed database.
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }
}
