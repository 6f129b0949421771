/*
 * Reads a CSV file row by row and adds each new word from it to one category, then reports a
 * result message and whether anything was inserted. The file and database work in the suspend
 * function importFile runs on the caller's dispatcher. Only the callback and the EventBus post are
 * switched to the main thread.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.google.admob.EventState
import android.database.sqlite.SQLiteException
import com.opencsv.CSVReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Class support import file csv
 * @param handleEntry: is an object of HandleEntry class
 * @param file: file data
 * @param category: is a category contain all data import from csv file
 * @param callback: 2 params
 *                  + string: is a message when finish import csv file
 *                  + needReload: true if any entry was inserted
 */
internal class CsvImport(private val handleEntry: HandleEntry, private val file: File,
                         private val category: Category,
                         private val callback: (string: String?, needReload: Boolean) -> Unit) {
    suspend fun importFile() {
        // Starts as the success text, and only the limit or caught-error branches replace it.
        var messageReturn : String? = handleEntry.historyDatabase.context.getString(R.string.import_data_success)
        var needReloadData = false
        try {
            val reader = CSVReader(FileReader(file))
            var nextLine: Array<String?>? = reader.readNext()
            // Counts only rows actually inserted, not skipped or already present ones, and drives
            // the 500-entry limit.
            var totalData = 0
            // The loop ends when readNext returns null at end of file, or at a row with zero
            // fields.
            while (nextLine != null && nextLine.isNotEmpty()) {
                // Rows with fewer than three fields, or with any of the first three blank after
                // trimming, are skipped silently, and extra fields are ignored.
                if (nextLine.size >= 3) {
                    val phoneetic = nextLine[0]?.trim()
                    val phoneticIPA = nextLine[1]?.trim()
                    val mean = nextLine[2]?.trim()

                    if (!phoneetic.isNullOrEmpty() && !phoneticIPA.isNullOrEmpty() && !mean.isNullOrEmpty()) {
                        var entry = Entry(-1, System.currentTimeMillis(),
                                mean, "",
                                phoneticIPA, 0, 0, "w",
                                phoneetic, 0)
                        // The limit is checked before inserting, so after 501 inserts the next
                        // valid row stops the import with the limit message, and the category
                        // update below still runs.
                        if (totalData > 500) {
                            messageReturn = handleEntry.historyDatabase.context.getString(R.string.limit_word_notebook)
                            break
                        }
                        // Only a null result leads to insertSingle, needReloadData and a higher
                        // count.
                        val entryExist = handleEntry.insertEntryIntoCategory(entry, category, false)

                        if (entryExist != null) {
                            // entry already in db

                        } else {
                            handleEntry.insertSingle(entry, category)
                            needReloadData = true
                            totalData++
                        }
                    }
                }
                // The next row must be read on every path, skipped rows included, or the loop
                // would not advance.
                nextLine = reader.readNext()
            }
            // This update runs after a normal end or the limit break, but is skipped when a caught
            // exception is thrown.
            handleEntry.historyDatabase.handleCategory.updateCategory(category)
        } catch (e: IOException) {
            messageReturn = handleEntry.historyDatabase.context.getString(R.string.error_occurred)
        } catch (e: IndexOutOfBoundsException) {
            messageReturn = handleEntry.historyDatabase.context.getString(R.string.error_occurred)
        } catch (e: SQLiteException) {
            messageReturn = handleEntry.historyDatabase.context.getString(R.string.error_occurred)
        }
        withContext(Dispatchers.Main) {
            callback(messageReturn, needReloadData)
            // send event when the notebook import is done
            EventBus.getDefault().post(EventState.EVENT_IMPORT_NOTEBOOK_DONE)
        }
    }
}
