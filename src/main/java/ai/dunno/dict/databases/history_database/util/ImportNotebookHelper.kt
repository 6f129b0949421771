/*
 * Builds a new notebook category in the background from a JSON array of words. Each trimmed word
 * is looked up in the dictionary database picked by the saved language preference. Each match is
 * saved to history and collected, and the collected list is stored as Gson JSON under the given
 * name. A loading dialog is shown first and dismissed when parsing fails, when the array is empty,
 * or after saving.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException

class ImportNotebookHelper(
    val context: Context,
    val historyDB: HistorySQLiteDB,
    val name: String,
    val data: String
) {

    /**
     * Work runs on the IO dispatcher, and dialog steps switch to Main via withContext.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    private var dictionarySQLiteDB = DictionaryDB.initDB(
        context,
        GlobalHelper.getDbName(PrefHelper(context).getDBLanguage())
    )


    fun importNewNotebook(onDone: () -> Unit) {
        scope.launch {

            val loadingDialog = withContext(Dispatchers.Main) {
                SimpleAlert.showLoadingDialog(
                    context.getString(R.string.import_data),
                    context
                )
            }

            val finalList = ArrayList<Entry>()
            // Invalid JSON ends the import silently without calling onDone.
            val jsonArray = try {
                JSONArray(data)
            } catch (e: JSONException) {
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                }
                return@launch
            }
            val list = ArrayList<String>()
            for (i in 0 until jsonArray.length()) {
                list.add(jsonArray.getString(i))
            }

            // An empty array also returns before any category is created.
            if (list.isEmpty()) {
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                }
                return@launch
            }

            list.forEach {
                // Words with no dictionary match are skipped, as are all words when the database
                // is null.
                val item = dictionarySQLiteDB?.getWordHelper?.getWordEntry(it.trim())
                item?.let { entry ->
                    finalList.add(entry)
                    historyDB.handleEntry.insertSingle(entry)
                }
            }

            val entryStr = Gson().toJson(finalList)

            // The category is stored even if no word matched, holding an empty JSON list "[]".
            historyDB.handleCategory.insertSingleCategory(name, entryStr)

            withContext(Dispatchers.Main) {
                loadingDialog.dismiss()
                onDone()
            }
        }
    }
}
