/*
 * Creates a notebook category by name and reports the outcome through callbacks or EventBus on the
 * main thread. Ordinary creation fails if the name contains TOEIC or TOEFL or already exists. An
 * import instead deletes any category with the same name and recreates it.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.google.admob.EventMessage
import ai.dunno.dict.google.admob.EventState
import android.database.sqlite.SQLiteException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun HandleCategory.insertCategories(
    isImport: Boolean,
    name: String,
    type: Int,
    onFailure: (message: String) -> Unit,
    onSuccess: () -> Unit
) {
    try {
        var isPass = false

        if (!isImport && (name.contains("TOEIC") || name.contains("TOEFL"))) {
            withContext(Dispatchers.Main) {
                onFailure.invoke(historyDatabase.context.getString(R.string.note_book_invalid_name))
            }

            return
        }

        val existCat = getCategoryByName(name)
        if (existCat != null) {
            if (!isImport) {
                withContext(Dispatchers.Main) {
                    onFailure.invoke(historyDatabase.context.getString(R.string.notebook_already_exist))
                }
                return
            } else {
                // An import overwrites the old notebook: the existing category is deleted, then
                // recreated empty below.
                deleteCategorySingleByName(name)
            }
        }

        isPass = true

        // For example, an import named "Words" gets type 2 whatever type is passed, while an
        // import named "TOEIC 600" keeps the passed type.
        val typeNote =
            if (name.contains("TOEIC") || name.contains("TOEFL")) type else if (isImport) 2 else type

        if (!insertSingleCategory(name, "[]", typeNote)) {
            isPass = false
        }

        // If this lookup returns null, the import event is skipped and no callback runs.
        val category = getCategoryByName(name)

        withContext(Dispatchers.Main) {
            if (isPass) {
                // An import reports only through the event bus. onSuccess runs only for ordinary
                // creation.
                if (isImport) {
                    EventBus.getDefault()
                        .post(
                            EventMessage(
                                EventState.EVENT_ADD_NOTE_BOOK,
                                category?.name ?: return@withContext
                            )
                        )
                } else {
                    onSuccess.invoke()
                    EventBus.getDefault().post(EventState.SYNC_NOTE)
                }

            } else {
                onFailure.invoke(historyDatabase.context.getString(R.string.error_occurred))
            }
        }
    } catch (e: SQLiteException) {
        // Database and state errors reach onFailure as a generic message instead of propagating to
        // the caller.
        withContext(Dispatchers.Main) {
            onFailure.invoke(historyDatabase.context.getString(R.string.error_occurred))
        }
    } catch (e: java.lang.IllegalStateException) {
        withContext(Dispatchers.Main) {
            onFailure.invoke(historyDatabase.context.getString(R.string.error_occurred))
        }
    }
}
