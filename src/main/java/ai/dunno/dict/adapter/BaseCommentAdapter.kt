/*
 * Base for RecyclerView adapters that gives subclasses a speech helper and a preferences helper
 * built from the context, plus a shortcut for inflating item layouts.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseCommentAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val speakTextHelper: SpeakTextHelper = SpeakTextHelper.newInstance(context)
    val prefHelper = PrefHelper(context)
    /**
     * Open so subclasses can add to the shutdown.
     */
    open fun shutDownSpeak() {
        speakTextHelper.stop()
    }

    fun ViewGroup.getViewInflater(layoutRes: Int): View {
        // The parent only supplies layout params; RecyclerView attaches the view itself.
        return LayoutInflater.from(this.context).inflate(layoutRes, this, false)
    }
}
