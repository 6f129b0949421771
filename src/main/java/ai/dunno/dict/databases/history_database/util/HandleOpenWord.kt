/*
 * Keeps a table of OpenWord rows keyed by a normalized query string, with writes run on an IO
 * coroutine scope and reads run on the caller's thread. insertOpenWord first looks the word up and
 * then updates the matching row or inserts a new one. All lookups lowercase the word through
 * StringHelper and strip its spaces before matching it against the query column.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.OpenWord
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.StringHelper

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HandleOpenWord(private val historyDatabase: HistorySQLiteDB){
    /**
     * insertOpenWord returns before its launched write finishes, so a read made straight
     * afterwards may not see the new row.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    fun createTable(db: SQLiteDatabase?){
        if(db == null) return
        // Because query is the primary key there is one row per normalized key, which is why
        // insertOpenWord checks for an existing row before inserting.
        val createQuery = "create table if not exists ${OpenWord.TABLE_NAME}(${OpenWord.COL_QUERY} text primary key," +
                "${OpenWord.COL_WORD} text, " +
                "${OpenWord.COL_PRONOUNCE} text, ${OpenWord.COL_MEAN} text)"
        db.execSQL(createQuery)
    }

    fun dropTable(db: SQLiteDatabase?){
        if(db == null) return
        val dropOpenWordQuery = "drop table if exists ${OpenWord.TABLE_NAME}"
        db.execSQL(dropOpenWordQuery)
    }

    fun insertOpenWord(openWord: OpenWord){
        scope.launch{
            val openWordByWord = getOpenWordByWord(openWord.word)
            val db = historyDatabase.write()
            if(openWordByWord != null){
                // The update targets the stored row's query value, and LIKE without wildcards
                // matches the whole string, ignoring ASCII case.
                db.update(OpenWord.TABLE_NAME, openWord.contentValues, "${OpenWord.COL_QUERY} like ?", arrayOf(openWordByWord.query))
            }else{
                db.insert(OpenWord.TABLE_NAME, null, openWord.contentValues)
            }
        }
    }

    fun getOpenWordByWord(word: String): OpenWord?{
        // Any spaces are removed from the key, so inputs that differ only in spacing resolve to
        // the same row.
        val query = StringHelper.toNormalLowerText(word).replace(" ","")
        return getOneOpenWordByQuery("select * from ${OpenWord.TABLE_NAME} where ${OpenWord.COL_QUERY} like ?", arrayOf(query))
    }

    /**
     * It does database I/O on whatever thread calls it.
     */
    fun requestOpenWord(word: String): OpenWord? {
        return getOpenWordByWord(word)
    }

    private fun getOneOpenWordByQuery(query: String, selectionArgs: Array<String>? = null): OpenWord?{
        // SQLite and illegal-state errors come back as null, so callers cannot tell a failed read
        // from a missing word.
        return try {
            val cursor = historyDatabase.read().rawQuery(query, selectionArgs)
            val openWord: OpenWord? = if(cursor.moveToFirst()){
                OpenWord.create(cursor)
            }else{
                null
            }
            cursor.close()
            openWord
        }catch (throwable: SQLiteException){
            null
        }catch (throwable: IllegalStateException){
            null
        }
    }
}
