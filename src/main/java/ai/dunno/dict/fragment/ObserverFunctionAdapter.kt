/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function, so
 * two adapters over the same lambda compare equal; any non-Observer compares unequal.
 */
package ai.dunno.dict.fragment

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override val functionDelegate: Function<*> get() = function

    override fun equals(other: Any?): Boolean = functionDelegate == when (other) {
        is Observer<*> -> (other as? FunctionAdapter)?.functionDelegate
        else -> return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
