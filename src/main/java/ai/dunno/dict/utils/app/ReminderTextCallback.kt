/*
 * Callback that rebuilds a reminder label from the on_off string. It splits the string at the
 * slash and underlines one half with HTML, depending on whether a reminder timeout is stored.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback

import android.app.Activity
import android.text.Html
import android.widget.TextView

class ReminderTextCallback(
    private val context: Activity,
    private val prefHelper: PrefHelper,
    private val tvReminder: TextView?
) : VoidCallback {
    override fun execute() {
        var captionReminder = context.getString(R.string.on_off)
        // The resource must contain a slash, or index 1 is out of bounds.
        val onRemCaption = captionReminder.split("/")
        // Underlines the currently active state ("off" when no reminder is set)
        captionReminder = (if (prefHelper.getReminderTimeout() == 0) onRemCaption[0].trim() + " / <u>" + onRemCaption[1] + "</u>"
        else "<u>" + onRemCaption[0].trim() + "</u> / " + onRemCaption[1])
        // A null view means the caption is built but not shown.
        tvReminder?.text = Html.fromHtml(captionReminder)
    }
}
