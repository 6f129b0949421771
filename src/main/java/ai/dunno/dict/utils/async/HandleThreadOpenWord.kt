/*
 * Looks up the stored OpenWord for a word string in the history database and returns it, paired
 * with the unchanged resultMask, as a HandleResult for BaseHandleThread to pass on.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.base.BaseHandleThread
import ai.dunno.dict.databases.history_database.HistoryDatabase
import ai.dunno.dict.databases.history_database.model.OpenWord
import kotlinx.coroutines.CoroutineScope

class HandleThreadOpenWord<T>(private val historyDatabase: HistoryDatabase, scope: CoroutineScope, onLoaded: (T, OpenWord) -> Unit) : BaseHandleThread<T, OpenWord, String>(scope, onLoaded) {

    override fun handleRequest(requestValue: String, resultMask: T): HandleResult {
        return HandleResult(resultMask, historyDatabase.handleOpenWord.getOpenWordByWord(requestValue))
    }
}
