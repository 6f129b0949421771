/*
 * Entry callback that stores an entry in a category through the history database and, for a user
 * action, refreshes the category list and shows the result as a toast. Imported entries are stored
 * the same way but cause no UI updates, so a bulk import does not raise one toast per entry.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.listener.EntryCallback

import android.content.Context
import android.widget.Toast

class NotebookEntryCallback(
    private val historyDatabase: HistorySQLiteDB,
    private val categoryAdapter: CategoryAdapter,
    private val context: Context
) : EntryCallback {
    override fun execute(entry: Entry, category: Category, position: Int, fromImport: Boolean) {
        // When a new entry comes back, the returned content is used as a format pattern; otherwise
        // it is shown as plain text.
        historyDatabase.handleEntry.insertRemoveEntry(
            entry,
            category, true
        ) { newEntry, content ->
            if (!fromImport) {
                categoryAdapter.notifyDataSetChanged()
                if (newEntry != null) {
                    // The pattern is filled with the entry's word first and the category name
                    // second.
                    Toast.makeText(
                        context,
                        String.format(content, newEntry.word, category.name),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // With no new entry, content is shown unformatted.
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
