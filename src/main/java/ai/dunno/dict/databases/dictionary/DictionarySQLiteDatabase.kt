/*
 * Wraps a dictionary database file in an SQLiteOpenHelper that never creates or migrates tables,
 * so queries only work if the tables already exist in the file. On construction it builds four
 * helper objects, each given this helper, and the example helper also gets the word helper. The
 * isExistDb property checks whether the grammar table is readable and holds a row.
 */
package ai.dunno.dict.databases.dictionary

import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.databases.dictionary.utils.GetGrammarHelper
import ai.dunno.dict.databases.dictionary.utils.GetTopicHelper
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

class DictionarySQLiteDatabase(internal val context: Context, databaseName: String) : SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

    val getWordHelper = GetWordHelper(this, context)
    val getGrammarHelper = GetGrammarHelper(this)
    /**
     * Property initializers run top to bottom, so getWordHelper must stay declared above this line
     * or a null would be passed here.
     */
    val getExampleHelper = GetExampleHelper(this, context, getWordHelper)
    val topicHelper = GetTopicHelper(this)

    /**
     * True only if a grammar row with id 1 is found. Any SQLiteException or IllegalStateException,
     * such as a missing table, leaves it false. The cursor, the database and this helper are all
     * closed afterwards, so later readers reopen the connection.
     */
    val isExistDb: Boolean
        get() {
            var result = false
            try {
                val mDatabase = readableDatabase
                val cursor = mDatabase.rawQuery("select * from grammar where id=1 limit 1", null)
                result = cursor.moveToFirst()
                cursor.close()
                mDatabase.close()
                close()
            } catch (ignore: SQLiteException) {
            } catch (e: IllegalStateException) {
            }

            return result
        }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
    }

    /**
     * SQLiteOpenHelper's default downgrade throws, so a version drop is sent through onUpgrade
     * instead.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // onCreate is empty, so a version change leaves existing tables untouched.
        onCreate(sqLiteDatabase)
    }

    companion object {
        const val DATABASE_VERSION = 1
    }
}
