/*
 * Reads grammar rows from SQLite through the given open helper and maps each row to a Grammar. The
 * Observable entry point sends a search text that is one of five level codes to a level lookup,
 * and any other text to a text search. Both paths page with SQL "LIMIT offset, count". The text
 * search tries a narrow title/key/tag match first and, when that finds nothing, a wider normalized
 * match that also covers contents. isNewQuery and offset are public paging state that refresh
 * resets; the shown queries take offset as a parameter instead of reading it.
 */
package ai.dunno.dict.databases.dictionary.utils

import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.utils.StringHelper
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Observable
import java.util.Locale

class GetGrammarHelper(private val sqliteOpenHelper: SQLiteOpenHelper) {
    var isNewQuery = true
    var offset = 0


    fun refresh() {
        isNewQuery = true
        offset = 0
    }

    fun getGrammarByLatinObservable(searchText: String, offset: Int, limit: Int): Observable<List<Grammar>> {
        // fromCallable defers the database work until subscription and emits the whole page as one
        // list.
        return Observable.fromCallable {
            val levels = arrayOf("a1", "a2", "b1", "b2", "c1")
            // The check is case-insensitive, so "B1" becomes "b1" and matches; the original text
            // is still passed on, which works because SQLite LIKE ignores ASCII case.
            if (levels.contains(searchText.lowercase(Locale.ROOT))) {
                getGrammarByLevel(searchText, offset, limit)
            } else {
                getGrammarByLatin(searchText, offset, limit)
            }
        }
    }

    /**
     * Same level match as the paged variant but with no LIMIT, so it returns every row for the
     * level.
     */
    fun getGrammarByLevelCoroutines(level: String): List<Grammar> {
        val query = "SELECT * FROM grammar WHERE level LIKE ?"
        return getListGrammarByQuery(query, arrayOf(level))
    }

    /**
     * Null text columns become empty strings. On SQLiteException the rows collected so far are
     * returned, which can be an empty list.
     */
    private fun getListGrammarByQuery(query: String, args: Array<String>? = null): MutableList<Grammar> {
        val list: MutableList<Grammar> = ArrayList()
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c = db.rawQuery(query, args)
            c.moveToFirst()
            while (!c.isAfterLast) {
                val grammar = Grammar(
                    c.getInt(c.getColumnIndex("id")),
                    c.getString(c.getColumnIndex("title")) ?: "",
                    c.getString(c.getColumnIndex("tag")) ?: "",
                    c.getString(c.getColumnIndex("level")) ?: "",
                    c.getString(c.getColumnIndex("contents")) ?: ""
                )
                list.add(grammar)
                c.moveToNext()
            }
            c.close()
        } catch (se: SQLiteException) {
            se.printStackTrace()
        }

        return list
    }


    private fun getGrammarByLatin(searchText: String, offset: Int, limit: Int): MutableList<Grammar> {
        val list: MutableList<Grammar> = ArrayList()

        // The pattern is quoted and wrapped in % wildcards, then inlined into the SQL text rather
        // than bound, so "past" becomes '%past%'.
        val latinQuery = "'%" + StringHelper.replaceEscapeCharacter(StringHelper.escapeStringToQuery(searchText)).lowercase(Locale.ROOT) + "%'"
        val latinWhere = "title like " + latinQuery + " or key like " + latinQuery + " or tag like " + latinQuery
        val query = ("SELECT * FROM grammar where " + latinWhere
                + " order by id, length(title), length(tag), length(key) LIMIT " + offset + ", " + limit)
        list.addAll(getListGrammarByQuery(query))
        // Nothing found by the narrow query: retry with normalized text, also searching the contents
        if (list.isEmpty() && (offset == 0 || getListGrammarByQuery("SELECT * FROM grammar where " + latinWhere + " LIMIT 1").isEmpty())) {
            val contentQuery = ("'%" + StringHelper.toNormalLowerText(StringHelper.replaceEscapeCharacter(StringHelper.escapeStringToQuery(searchText))) + "%'")
            val query2 = ("SELECT * FROM grammar where title like " + contentQuery
                    + " or key like " + contentQuery
                    + " or tag like " + contentQuery
                    + " or contents like " + contentQuery
                    + " order by id, length(title), length(tag), length(key) "
                    + "LIMIT " + offset + ", " + limit)
            list.addAll(getListGrammarByQuery(query2))
        }

        return list
    }

    private fun getGrammarByLevel(searchText: String, offset: Int, limit: Int): MutableList<Grammar> {
        // The level is bound without wildcards, so LIKE acts as a case-insensitive equality.
        val query = ("SELECT * FROM grammar WHERE level LIKE ? LIMIT " + offset + ", " + limit)
        return getListGrammarByQuery(query, arrayOf(searchText))
    }

}
