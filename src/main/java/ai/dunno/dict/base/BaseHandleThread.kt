package ai.dunno.dict.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles requests of type Q off the main thread. Each result R comes back to onLoaded on the main
 * thread together with the mask T given with its request.
 */
abstract class BaseHandleThread<T, R, Q>(private val scope: CoroutineScope, private val onLoaded: (T, R) -> Unit) {

    inner class HandleResult(val resultMask: T, val result: R)

    abstract fun handleRequest(requestValue: Q, resultMask: T): HandleResult

    fun queue(requestValue: Q, resultMask: T) {
        scope.launch(Dispatchers.IO) {
            val handleResult = handleRequest(requestValue, resultMask)
            withContext(Dispatchers.Main) {
                onLoaded(handleResult.resultMask, handleResult.result)
            }
        }
    }
}
