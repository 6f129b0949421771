/*
 * Loads topic rows whose ids appear in a comma-separated string and maps each row to a
 * Word.WordTags tagged "topic".
 */
package ai.dunno.dict.databases.dictionary.utils

import ai.dunno.dict.databases.dictionary.model.Word
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

class GetTopicHelper(private val sqliteOpenHelper: SQLiteOpenHelper) {
    fun getTopicsById(topic_id: String): MutableList<Word.WordTags> {
        var list: MutableList<Word.WordTags> = ArrayList()
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            // " 3, ,5" yields ids "3" and "5" and placeholders "?,?", binding each id instead of
            // inlining it.
            val ids = topic_id.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            val placeholders = ids.joinToString(",") { "?" }
            val c = db.rawQuery("Select * from topic where id in ($placeholders)", ids.toTypedArray())

            c.moveToFirst()
            while (!c.isAfterLast) {
                val wordTags = Word.WordTags(
                    c.getInt(c.getColumnIndex("id")),
                    "topic",
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("path")),
                    c.getInt(c.getColumnIndex("total")),
                )
                list.add(wordTags)
                c.moveToNext()
            }
            c.close()
        } catch (_: SQLiteException) {
        } catch (_: IllegalStateException) {
        }
        return list
    }


}
