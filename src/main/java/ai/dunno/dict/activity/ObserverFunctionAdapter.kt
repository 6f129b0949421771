/*
 * Wraps a Kotlin function as a LiveData Observer and passes each onChanged value to it.
 */
package ai.dunno.dict.activity

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    /**
     * Two adapters are equal when they wrap the same function, which matches hashCode, since
     * hashCode also comes from the wrapped function.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    }
    
    override val functionDelegate: Function<*>
        get() = function
    
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
    
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
