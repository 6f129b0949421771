/*
 * Loads example lists for RecyclerView holders one request at a time, using a coroutine on the IO
 * dispatcher, and hands each result to onResponse on the main thread. queue() appends a request
 * and starts a worker only when none is running. The worker serves the head of the list, removes
 * it and repeats until the list is empty, which releases isLocked.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandleThreadExample<T : RecyclerView.ViewHolder>(
    private val getExampleHelper: GetExampleHelper,
    private val onResponse: (T, List<Example>) -> Unit
) {
    private val queueList = ArrayList<RequestHandleExample>()
    private val cached = HashMap<List<Int>, List<Example>>()

    private val scope = CoroutineScope(Dispatchers.IO)
    private var isLocked = false
    private var job: Job? = null
    private var isActive = false

    private suspend fun handleRequest() {
        // The head is read but left in the list until it has been delivered, so a queue() call
        // made meanwhile sees isLocked set and only appends.
        val example = synchronized(queueList) { queueList.firstOrNull() } ?: return
        // Results are cached by the ID list, which is compared by content, so a later request for
        // [1, 2] reuses the first load.
        val result = cached[example.ids] ?: getExampleHelper.getExampleByIDs(example.table, example.ids).also {
            cached[example.ids] = it
        }
        withContext(Dispatchers.Main) {
            result?.let { example.holder.let { holder -> onResponse(holder, it) } }
        }
        synchronized(queueList) {
            queueList.removeFirst()
            if (queueList.isEmpty()) {
                isLocked = false
                return
            }
        }
        // Each call serves exactly one request, and the recursion stops once the list is empty.
        handleRequest()
    }

    fun clearQueue() {
        // Cancelling the job and resetting isLocked lets the next queue() call start a fresh
        // worker.
        job?.cancel()
        synchronized(queueList) {
            isLocked = false
            queueList.clear()
        }
        cached.clear()
    }

    fun queue(holder: T, ids: List<Int>, table: String) {
        synchronized(queueList) {
            queueList.add(RequestHandleExample(holder, ids, table))

            // Three quick queue() calls start one worker, which serves all three requests in the
            // order they were added.
            if (!isLocked) {
                isLocked = true
                isActive = true
                job = scope.launch {
                    handleRequest()
                }
            }
        }
    }

    inner class RequestHandleExample(
        val holder: T,
        val ids: List<Int>,
        val table: String
    )
}
