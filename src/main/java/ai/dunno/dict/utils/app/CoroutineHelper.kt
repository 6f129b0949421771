/*
 * Launches coroutines for one screen and remembers the ones still running, so they can be
 * cancelled together. Each launch is tracked, each job drops itself from the list when it
 * completes, and clearJob cancels a copy of the list. The list has its own lock because jobs
 * complete on IO as well as main threads.
 */
package ai.dunno.dict.utils.app

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs work in the scope of lifecycleOwner (or its own main scope when there is none), so the
 * work stops with it. clearJob() cancels what this helper started and leaves it usable.
 */
class CoroutineHelper(private val lifecycleOwner: LifecycleOwner?) {

    /**
     * Built only when there is no owner; clearJob cancels its jobs one at a time and leaves the
     * scope open for new launches.
     */
    private val ownScope: CoroutineScope by lazy { MainScope() }
    private val jobs = mutableListOf<Job>()

    private val scope: CoroutineScope
        get() = lifecycleOwner?.lifecycleScope ?: ownScope

    /**
     * Runs block on the IO dispatcher, then callback on the main thread with its result, or with
     * null when block failed.
     */
    fun <T> execute(block: suspend CoroutineScope.() -> T, callback: (suspend CoroutineScope.(T?) -> Unit)? = null): Job {
        val job = scope.launch(Dispatchers.IO) {
            val result = try {
                block()
            } catch (e: CancellationException) {
                // Rethrown so cancellation still ends the coroutine instead of becoming a null
                // result handed to callback.
                throw e
            } catch (e: Exception) {
                null
            }
            if (callback != null) {
                withContext(Dispatchers.Main) { callback(result) }
            }
        }
        track(job)
        return job
    }

    fun executeMain(block: suspend CoroutineScope.() -> Unit): Job {
        val job = scope.launch(Dispatchers.Main) { block() }
        track(job)
        return job
    }

    private fun track(job: Job) {
        synchronized(jobs) { jobs.add(job) }
        job.invokeOnCompletion { synchronized(jobs) { jobs.remove(job) } }
    }

    fun clearJob() {
        // The copy matters: cancelling can run the removal handler at once, which would change the
        // list while it is being walked.
        val running = synchronized(jobs) { jobs.toList().also { jobs.clear() } }
        running.forEach { it.cancel() }
    }

    fun cancel() {
        clearJob()
    }

    /** A helper on the same lifecycle whose jobs are cleared apart from this one's. */
    fun clone(): CoroutineHelper = CoroutineHelper(lifecycleOwner)
}
