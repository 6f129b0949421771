/*
 * Keeps one shared helper for history.db at version 3, with no table creation or migration of its
 * own. getInstance builds it lazily under double-checked locking and passes dbHelper this
 * instance. closeInstance closes the helper and clears the reference, so the next getInstance call
 * opens a fresh one.
 */
package ai.dunno.dict.databases.history

import ai.dunno.dict.databases.history.util.GetHistoryHelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class HistorySQLiteDatabase(internal val context: Context, databaseName: String)
    : SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

    val dbHelper = GetHistoryHelper(this, context)

    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // onCreate is empty, so upgrading from versions 1 or 2 changes no tables.
        onCreate(db)
    }

    companion object {
        const val DATABASE_VERSION = 3
        const val DB_NAME = "history.db"

        /**
         * Volatile makes an instance published under the lock visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var database: HistorySQLiteDatabase? = null
        fun getInstance(context: Context): HistorySQLiteDatabase {
            if (database == null) {
                synchronized(this) {
                    if (database == null) {
                        // The application context is used, so the singleton never holds on to a
                        // shorter-lived context such as an activity.
                        database = HistorySQLiteDatabase(context.applicationContext, DB_NAME)
                    }
                }
            }
            return database!!
        }

        fun closeInstance() {
            database?.close()
            database = null
        }
    }
}
