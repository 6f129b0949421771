/*
 * Exports one category's entries as a CSV file in the public Downloads folder, on the IO
 * dispatcher. The category's stored JSON supplies entry ids, which are joined into an SQL IN list.
 * Each matching row is turned into an entry through HandleEntry and written as its UTF-8 line. The
 * success or error text is then handed to onDone on the main dispatcher.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.utils.StringHelper

import android.database.sqlite.SQLiteException
import android.os.Environment

import com.google.gson.Gson

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExportToCsv(
    private val category: Category,
    private val handleEntry: HandleEntry,
    private val onDone: (message: String) -> Unit
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            // If toNormalLowerText returns "my words!", the regex drops "!" and the space becomes
            // a hyphen, giving "dunno-my-words.csv".
            val fileName = "dunno-" + StringHelper.toNormalLowerText(category.name)
                .replace(Regex("[^a-zA-Z0-9 ]"), "").replace(" ", "-") + ".csv"
            val saveMessage = String.format(handleEntry.historyDatabase.context.getString(R.string.export_successfully), "Downloads/$fileName")
            // Starts as the success text; either catch block replaces it with the generic error
            // text.
            var message = saveMessage
            try {
                val exportDir =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .toString())
                val file = File(exportDir.absolutePath, fileName)
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)
                // UTF-8 byte order mark so spreadsheet apps detect the encoding
                fileOutputStream.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                val outputStreamWriter = OutputStreamWriter(fileOutputStream, "UTF-8")

                val db = handleEntry.historyDatabase.read()
                val entries = Gson().fromJson(category.entry, Array<EntrySimpleObject>::class.java)
                // For example, ids 3 and 7 yield "(3,7)", and no ids yield "()".
                var buildQuery = "("
                entries.forEach {
                    buildQuery += if (buildQuery == "(") "${it.id}" else ",${it.id}"
                }
                buildQuery += ")"
                val cursor = db.rawQuery("select * from ${HandleEntry.TABLE_NAME} where ${HandleEntry.COL_ID} in $buildQuery", null)
                // Rows are written in cursor order; with no rows the file holds only the byte
                // order mark.
                if (cursor.moveToFirst()) {
                    do {
                        outputStreamWriter.write(handleEntry.getEntryByCursor(cursor).utf8Format)
                    } while (cursor.moveToNext())
                }
                outputStreamWriter.close()
                cursor.close()
            } catch (e: IOException) {
                message = handleEntry.historyDatabase.context.getString(R.string.error_occurred)
            } catch (e: SQLiteException) {
                message = handleEntry.historyDatabase.context.getString(R.string.error_occurred)
            }
            // onDone runs on the main dispatcher, whichever branch set message.
            withContext(Dispatchers.Main) {
                onDone(message)
            }
        }
    }
}
