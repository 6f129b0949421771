/*
 * Opens the fixed "enen.db" SQLite file through one shared helper held in the companion object.
 * initDB creates it on the first call and afterwards only swaps the stored context. The version
 * hooks add no schema, and a downgrade goes through onUpgrade instead of failing.
 */
package ai.dunno.dict.databases.dictionary

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EnEnOfflineDatabase(var context: Context) : SQLiteOpenHelper(context,
        "enen.db", null, DATABASE_VERSION){

    companion object {
        const val DATABASE_VERSION: Int = 1
        var shared: EnEnOfflineDatabase? = null
        fun initDB(context: Context): EnEnOfflineDatabase {
            if (shared == null) {
                shared = EnEnOfflineDatabase(context)
            } else {
                shared?.context = context
            }
            return shared!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db!!, oldVersion, newVersion)
    }

}
