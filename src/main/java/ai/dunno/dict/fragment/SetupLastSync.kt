/*
 * Fills a notebook description label and a pending-changes badge from a list of categories.
 * Without onlyOwner it counts categories and the words in those whose type is not 0. With
 * onlyOwner it gathers the entries of type-0 categories, looks them up asynchronously, and reports
 * unsynced items and the newest sync time.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.content.Context
import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max

@Suppress("SameParameterValue")
private fun setupLastSync(
    onlyOwner: Boolean,
    listCategory: MutableList<Category?>,
    descLabel: TextView,
    context: Context,
    historyDatabase: HistorySQLiteDB?,
    badgeLabel: TextView
) {
    var totalword = 0

    if (!onlyOwner) {
        for ((index, it) in listCategory.iterator().withIndex()) {
            // For [a type-1 category with 3 entries, null, a type-0 category with 5], the label
            // shows 3 notebooks and 3 words, since size counts every slot. An empty list leaves
            // descLabel unchanged.
            if (it != null && it.type != 0) totalword += it.entriesSimpleObjectList.size

            // The summary is written only while handling the final list element. If that element
            // is null or skipped by type, it adds no words but the summary is still written.
            if (index == listCategory.size - 1) {
                descLabel.text = (context.getString(R.string.notebook) + ": " + listCategory.size + "; " +
                        context.getString(R.string.tab_tu_vung) + ": " + totalword)
            }
        }
    } else {
        val entrySimpleList = arrayListOf<EntrySimpleObject>()

        for (item in listCategory) {
            if (item == null || item.type != 0) continue
            entrySimpleList.addAll(item.entriesSimpleObjectList)
        }
        historyDatabase?.handleEntry?.apply {
            var lastSync = 0L
            var countItemDirty = 0
            var lastSyncText = ""

            getEntryBySimpleListAsync(entrySimpleList) {
                for (i in it){
                    if(i.dirty == 1) countItemDirty++
                    lastSync = max(i.sync_timestamp,lastSync)
                }

                // Deleted entries still awaiting sync are added to the dirty count, so 7 dirty
                // plus 4 deleted gives 11, which the badge shows as 9+.
                countItemDirty += getDeletedSyncEntry(null)
                badgeLabel.visibility = if(countItemDirty>0){
                    View.VISIBLE
                }else{
                    View.GONE
                }

                if(countItemDirty>9){
                    badgeLabel.text = "9+"
                }else{
                    badgeLabel.text = countItemDirty.toString() + ""
                }

                if (lastSync > 0) {
                    // sync_timestamp is treated as seconds and scaled to milliseconds for Date. If
                    // no entry has a timestamp above 0, the label is set to an empty string.
                    val date = Date(lastSync * 1000)
                    val format = SimpleDateFormat("dd/MM/yyyy HH:mm")
                    val formattedDate = format.format(date)
                    lastSyncText += context.getString(R.string.last_sync).format(formattedDate)
                }
                descLabel.text = lastSyncText

            }

        }

    }
}
