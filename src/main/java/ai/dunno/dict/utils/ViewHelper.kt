/*
 * Builds a ViewBinding by passing a LayoutInflater from this ViewGroup's context to the caller's
 * inflate lambda.
 */
package ai.dunno.dict.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

fun <V: ViewBinding> ViewGroup.getViewBinding(inflater: (LayoutInflater) -> V): V {
    val layoutInflater = LayoutInflater.from(this.context)
    return inflater.invoke(layoutInflater)
}
