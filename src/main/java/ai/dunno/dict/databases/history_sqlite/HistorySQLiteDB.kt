/*
 * Opens and migrates the history SQLite database, which holds categories, conversations, entries,
 * history, opened words, comments, HSK exams and answers, and blocked users. Each table's create
 * and drop SQL lives in a Handle object built with this helper. onCreate calls their create
 * methods. onUpgrade applies version steps 2 to 4, and a failed step or any downgrade drops every
 * table and rebuilds the schema. read() and write() cache database handles and request new ones
 * once those close, and getInstance gives one shared instance built on the application context.
 */
package ai.dunno.dict.databases.history_sqlite

import ai.dunno.dict.databases.history_database.util.HandleBlockUser
import ai.dunno.dict.databases.history_database.util.HandleCategory
import ai.dunno.dict.databases.history_database.util.HandleComment
import ai.dunno.dict.databases.history_database.util.HandleConversation
import ai.dunno.dict.databases.history_database.util.HandleEntry
import ai.dunno.dict.databases.history_database.util.HandleHSKAnswer
import ai.dunno.dict.databases.history_database.util.HandleHSKExam
import ai.dunno.dict.databases.history_database.util.HandleHistory
import ai.dunno.dict.databases.history_database.util.HandleOpenWord
import ai.dunno.dict.databases.history_sqlite.util.GetHistoryHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build

class HistorySQLiteDB(var context: Context, databaseName: String) :
    SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

    /**
     * Used by finalUpdateDB to reset the add-default-category flag after a wipe.
     */
    val prefHelper = PrefHelper(context)
    val dbHelper = GetHistoryHelper(this, prefHelper)

    val handleCategory = HandleCategory(this)
    val handleConversation = HandleConversation(this)
    val handleEntry = HandleEntry(this)
    val handleHistory = HandleHistory(this)
    val handleHSKAnswer = HandleHSKAnswer(this)
    val handleHSKExam = HandleHSKExam(this)
    val handleOpenWord = HandleOpenWord(this)
    val handleComment = HandleComment(this)
    val handleBlockUser = HandleBlockUser(this)

    /**
     * Cached handles, null until the first read() or write() call.
     */
    private var readable: SQLiteDatabase? = null
    private var writeable: SQLiteDatabase? = null

    /**
     * Returns the cached handle, asking SQLiteOpenHelper again only when none is cached or the
     * cached one was closed; the first call can run onCreate or onUpgrade.
     */
    fun read(): SQLiteDatabase {
        if (this.readable == null) {
            this.readable = this.readableDatabase
        } else {
            if (!this.readable!!.isOpen) {
                this.readable = this.readableDatabase
            }
        }
        return this.readable!!
    }

    /**
     * Same caching as read(), but for the writable handle.
     */
    fun write(): SQLiteDatabase {
        if (this.writeable == null) {
            this.writeable = this.writableDatabase
        } else {
            if (!this.writeable!!.isOpen) {
                this.writeable = this.writableDatabase
            }
        }
        return this.writeable!!
    }

    override fun onOpen(db: SQLiteDatabase?) {
        // On API 28 and later, write-ahead logging is turned off before the base onOpen runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) db?.disableWriteAheadLogging()
        super.onOpen(db)
    }

    override fun onCreate(db: SQLiteDatabase?) {
        if (db == null) return
        handleCategory.createCategoryTable(db)
        handleConversation.createConversationTable(db)
        handleEntry.createEntryTable(db)
        handleHistory.createHistoryDataTable(db)
        handleOpenWord.createTable(db)
        handleComment.createTable(db)
        handleHSKExam.createTable(db)
        handleHSKAnswer.createTable(db)
        handleBlockUser.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, rawOldVersion: Int, rawNewVersion: Int) {
        val oldVersion = rawOldVersion
        val newVersion = rawNewVersion
        // Apply each version step; a failed step drops and recreates the whole schema
        for (i in (oldVersion + 1) until (newVersion + 1)) {
            // Example: upgrading from 2 to 4 runs i = 3 and then i = 4, adding the two counter
            // columns and then the block-user table; versions with no case do nothing.
            when (i) {
                2 -> {
                    try {
                        handleHSKExam.createTable(db)
                        handleHSKAnswer.createTable(db)
                    } catch (e: Exception) {
                        finalUpdateDB(db)
                    }
                }
                3 -> {
                    try {
                        // Existing entry rows get 0 in both new counters through the column
                        // DEFAULT.
                        db?.execSQL(
                            "ALTER TABLE ${HandleEntry.TABLE_NAME}" +
                                    " add COLUMN ${HandleEntry.COL_COUNT_CORRECT} INTEGER DEFAULT 0"
                        )
                        db?.execSQL(
                            "ALTER TABLE ${HandleEntry.TABLE_NAME}" +
                                    " add COLUMN ${HandleEntry.COL_COUNT_WRONG} INTEGER DEFAULT 0"
                        )
                    } catch (e: Exception) {
                        finalUpdateDB(db)
                    }
                }
                4 -> {
                    try {
                        handleBlockUser.createTable(db)
                    } catch (e: Exception) {
                        finalUpdateDB(db)
                    }
                }
            }
        }
    }

    /**
     * Wipes all stored data: all nine tables are dropped, then rebuilt by onCreate. A null db
     * returns before anything is dropped.
     */
    private fun finalUpdateDB(db: SQLiteDatabase?) {
        if (db == null) return
        handleCategory.dropCategoryTable(db)
        handleEntry.dropEntryTable(db)
        handleConversation.dropConversationTable(db)
        handleHistory.dropHistoryDataTable(db)
        handleOpenWord.dropTable(db)
        handleComment.dropTable(db)
        handleHSKAnswer.dropTable(db)
        handleHSKExam.dropTable(db)
        handleBlockUser.dropTable(db)
        // Tables are rebuilt only here, so this must follow the drops.
        onCreate(db)
        prefHelper.setAddDefaultCategory(false)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any downgrade wipes and rebuilds the schema instead of migrating back.
        finalUpdateDB(db)
    }

    companion object {

        /**
         * Raising this runs onUpgrade on installed databases; each new version needs its own case
         * in the when, or that step does nothing.
         */
        const val DATABASE_VERSION = 4
        const val DB_NAME = "history.db"

        /**
         * Volatile so a thread passing the unsynchronized null check sees a fully built instance.
         */
        @Volatile private var instance: HistorySQLiteDB? = null

        fun getInstance(context: Context): HistorySQLiteDB {
            // if the instance is not
            // null, return it,
            // otherwise create a new
            // instance
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // The application context keeps the singleton from holding an Activity
                        // alive.
                        instance = HistorySQLiteDB(context.applicationContext, DB_NAME)
                    }
                }
            }
            // The context property is overwritten by every caller's context, while the
            // SQLiteOpenHelper keeps the application context from first construction.
            instance?.context = context
            return instance!!
        }
    }
}
