package ai.dunno.dict.databases.dictionary

import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.databases.dictionary.utils.GetGrammarHelper
import ai.dunno.dict.databases.dictionary.utils.GetTopicHelper
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

/**
 * The ".zip" suffix is stripped from the name, so "x.db.zip" and "x.db" open the same file.
 */
class DictionaryDB(var context: Context, databaseName: String) : SQLiteOpenHelper(context,
        databaseName.replace(".zip", ""), null, DATABASE_VERSION
) {
    val prefHelper = PrefHelper(context)

    companion object {
        const val DATABASE_VERSION: Int = 1
        var shared: DictionaryDB? = null
        // Reuses the shared instance only when its database name equals the given one, refreshing
        // just the context; any other name builds a new helper and replaces it.
        fun initDB(context: Context, databaseName: String): DictionaryDB {
            if (shared != null) {
                if (shared?.databaseName == databaseName) {
                    shared?.context = context
                    return shared!!
                }
            }
            shared = DictionaryDB(context, databaseName)
            return shared!!
        }
    }

    /**
     * Creates nothing, and upgrade and downgrade both delegate here, so version changes leave the
     * file untouched.
     */
    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db!!, oldVersion, newVersion)
    }

    val getWordHelper = GetWordHelper(this)
    val getGrammarHelper = GetGrammarHelper(this)
    val getExampleHelper = GetExampleHelper(this)
    val topicHelper = GetTopicHelper(this)

    /**
     * True only if the grammar table exists and has a row; errors yield false. Database and helper
     * are closed before returning, so later reads reopen them.
     */
    val isExistDb: Boolean @JvmName("isExistDbValue") get() = isExistDb()

    fun isExistDb(): Boolean {
        return try {
            val db = readableDatabase
            val cursor: Cursor = db.rawQuery("select * from grammar limit 1", null)
            val haveData = cursor.moveToFirst()
            cursor.close()
            db.close()
            close()
            haveData
        } catch (exception: SQLiteException) {
            false
        } catch (exception: IllegalStateException) {
            false
        }
    }
}
