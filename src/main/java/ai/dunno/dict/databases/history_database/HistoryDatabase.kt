/*
 * Opens the SQLite file history.db at schema version 3 and attaches one handler object per table
 * to it. Handlers that take a coroutine scope all share the single IO scope created here.
 * SQLiteOpenHelper calls onCreate for a new file, onUpgrade to step older schemas forward one
 * version at a time, and onDowngrade to wipe everything and rebuild. read and write cache the
 * database handles so callers reuse one connection until it is closed. closeDB cancels the shared
 * scope before closing those handles.
 */
package ai.dunno.dict.databases.history_database

import ai.dunno.dict.databases.history_database.util.HandleCategory
import ai.dunno.dict.databases.history_database.util.HandleComment
import ai.dunno.dict.databases.history_database.util.HandleConversation
import ai.dunno.dict.databases.history_database.util.HandleEntry
import ai.dunno.dict.databases.history_database.util.HandleHSKAnswer
import ai.dunno.dict.databases.history_database.util.HandleHSKExam
import ai.dunno.dict.databases.history_database.util.HandleHistory
import ai.dunno.dict.databases.history_database.util.HandleOpenWord
import ai.dunno.dict.utils.app.PreferenceHelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class HistoryDatabase(val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION_NUMBER) {
    companion object {
        const val DATABASE_NAME = "history.db"
        /**
         * Raising this number makes onUpgrade run on existing installs for every step from the
         * stored version up to this one.
         */
        const val VERSION_NUMBER = 3
    }

    /**
     * Cancelled in closeDB, after which any coroutine launched in it by the handlers is cancelled
     * at once.
     */
    var scope = CoroutineScope(Dispatchers.IO)
    val handleCategory: HandleCategory = HandleCategory(this, scope)
    val handleConversation: HandleConversation = HandleConversation(this, scope)
    val handleEntry: HandleEntry = HandleEntry(context, this, scope)
    val handleHistory: HandleHistory = HandleHistory(this, scope)
    val handleHSKAnswer: HandleHSKAnswer = HandleHSKAnswer(this)
    val handleHSKExam: HandleHSKExam = HandleHSKExam(this)
    val handleOpenWord: HandleOpenWord = HandleOpenWord(this)
    val handleComment: HandleComment = HandleComment(this)
    val preferenceHelper = PreferenceHelper(context)

    // Drops every table and recreates the schema from scratch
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
        // Recreating the tables here leaves the file at the current schema even when an upgrade
        // step failed partway through.
        onCreate(db)
        preferenceHelper.addDefaultCategory = false
    }

    fun closeDB() {
        // Cancelling first means coroutines still pending on the handlers are stopped before the
        // connections are closed.
        scope.cancel()
        try {
            // read() and write() open a handle when none is cached, so these calls may open a
            // connection only to close it again.
            read().close()
            write().close()
            close()
        } catch (_: SQLiteDatabaseLockedException) {
        }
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
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        finalUpdateDB(db)
    }

    override fun onOpen(db: SQLiteDatabase?) {
        // On Android 9 and later, write-ahead logging is turned off for every connection as it
        // opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && db != null) db.disableWriteAheadLogging()
        super.onOpen(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Example: an install at version 1 opened with version 3 runs i = 2 and then i = 3, so the
        // two HSK tables are created before the two count columns are added.
        for (i in oldVersion + 1..newVersion) {
            when (i) {
                2 -> {
                    try {
                        handleHSKExam.createTable(db)
                        handleHSKAnswer.createTable(db)
                    } catch (e: Exception) {
                        // Any failure wipes all tables and rebuilds them, and the loop still goes
                        // on to the later steps afterwards.
                        finalUpdateDB(db)
                    }
                }

                3 -> {
                    if (db != null) try {
                        // DEFAULT 0 gives rows already in the entry table a count of 0 rather than
                        // null.
                        db.execSQL("ALTER TABLE ${HandleEntry.TABLE_NAME} add COLUMN ${HandleEntry.COL_COUNT_CORRECT} INTEGER DEFAULT 0")
                        db.execSQL("ALTER TABLE ${HandleEntry.TABLE_NAME} add COLUMN ${HandleEntry.COL_COUNT_WRONG} INTEGER DEFAULT 0")
                    } catch (e: Exception) {
                        finalUpdateDB(db)
                    }
                }
            }
        }
    }

    /**
     * Cached handles for read and write; they stay null until first use.
     */
    private var readable: SQLiteDatabase? = null
    private var writeable: SQLiteDatabase? = null

    fun read(): SQLiteDatabase {
        if (readable != null) {
            // A handle closed elsewhere, for example by closeDB, is replaced with a fresh one from
            // the helper.
            if (!readable!!.isOpen) {
                readable = readableDatabase
            }
        } else {
            readable = readableDatabase
        }
        return readable!!
    }

    fun write(): SQLiteDatabase {
        if (writeable != null) {
            if (!writeable!!.isOpen) {
                writeable = writableDatabase
            }
        } else {
            writeable = writableDatabase
        }
        return writeable!!
    }
}
