/*
 * Default helpers for list view holders: they make a TextView selectable, with an optional custom
 * selection menu, and send notebook and voice dialog requests to a callback or, for notebooks, to
 * the hosting activity's home fragment.
 */
package ai.dunno.dict.base

import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.app.ApplicationUtils
import android.content.Context
import android.widget.TextView
import com.google.gson.Gson

interface BaseRecyclerViewFunction {
    fun setSelectable(textView: TextView, stringCallback : StringCallback? = null){
        textView.setTextIsSelectable(false)
        // Selection is turned off at once and turned back on in a posted runnable, so it applies
        // after the view is attached; a ClassCastException or StackOverflowError from that call is
        // caught and dropped.
        textView.post {
            try {
                textView.setTextIsSelectable(true)
            } catch (e: ClassCastException) {
            } catch (e: StackOverflowError) {
            }
        }
        stringCallback?.apply {
            ApplicationUtils.setCustomSelectTextMenu(textView.context, textView, stringCallback)
        }
    }


    fun showNotebookDialog(context: Context, entry: Entry, showDialogNotebookCallback: StringCallback?, onBookmarkChanged: (() -> Unit)? = null) {
        // A non-null callback wins and gets the entry as Gson JSON; without one, only a
        // MainActivity or DetailActivity host shows the dialog, and any other context does
        // nothing.
        showDialogNotebookCallback?.apply {
            this.execute(Gson().toJson(entry))
        } ?: run {
            when (context) {
                is MainActivity -> {
                    context.homeFragment?.showNotebookDialog(entry, context, onBookmarkChanged)
                }
                is DetailActivity -> {
                    context.homeFragment?.showNotebookDialog(entry, context, onBookmarkChanged)
                }
            }
        }
    }


    fun showSelectVoiceDialog(word : String, showDialogSelectVoiceCallback: StringCallback) {
        showDialogSelectVoiceCallback.execute(word)
    }
}
