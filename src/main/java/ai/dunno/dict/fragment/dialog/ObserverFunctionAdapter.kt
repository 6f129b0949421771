/*
 * Adapts a single-argument lambda into a lifecycle Observer that forwards each changed value to
 * it, with equality and hashing based on that lambda.
 */
package ai.dunno.dict.fragment.dialog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
  override val functionDelegate: Function<*>
    get() = function

  // Two adapters are equal when they wrap the same function
  override fun equals(other: Any?): Boolean {
    return if (other is Observer<*> && other is FunctionAdapter) {
      functionDelegate == other.functionDelegate
    } else false
  }

  /**
   * Hashing the wrapped function keeps hashCode consistent with equals.
   */
  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }

  override fun onChanged(v: Any?): Unit {
    function(v)
  }
}
