/*
 * Puts a returned string into the input, then sets the shared BooleanRef so whoever holds the same
 * reference can see that the callback ran.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.listener.StringCallback

import kotlin.jvm.internal.Ref

class StringSetCallback(
    private val fragment: TranslateFragment,
    private val isExecute: Ref.BooleanRef
) : StringCallback {

    override fun execute(result: String) {
        fragment.setTextForEdtInput(result)
        isExecute.element = true
    }
}
