/*
 * Scrolls the notebook list to activity.forcePosition and speaks textRead using the speaker icon
 * of that row. A completion callback is installed first, so that the end of each item's audio can
 * advance forcePosition and call moveToItem again.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.R

import android.widget.ImageView

class MoveToItemAction(private val activity: EntryActivity, private val textRead: String) {

    fun run() {
        activity.binding.rvFragmentNotebooks.smoothScrollToPosition(activity.forcePosition)
        // findViewByPosition returns null when the row is not laid out yet, so the speaker icon
        // passed to speakText may be null.
        val holder = activity.binding.rvFragmentNotebooks.layoutManager?.findViewByPosition(activity.forcePosition)
        val view = holder?.findViewById<ImageView>(R.id.iv_speak)
        activity.speakTextHelper?.apply {
            // While auto-playing, speak the next item; after the last item of the page go to the next page
            onCompleteAudioCallback = {
                if (activity.isAutoPlay) {
                    val lastIndex = activity.entryAdapter?.dataList?.lastIndex
                    lastIndex?.let {
                        // With 10 rows on the page, lastIndex is 9. Finishing row 9 resets the
                        // play icon and forcePosition to 0 before moving to the next page.
                        if (activity.forcePosition == it) {
                            activity.binding.imgAutoPlay.setImageResource(R.drawable.ic_baseline_play_arrow_24)
                            activity.forcePosition = 0
                            activity.itemPageAdapter?.nextPage()
                        } else {
                            activity.forcePosition += 1
                            activity.moveToItem()
                        }
                    }?: run {
                        activity.forcePosition += 1
                        activity.moveToItem()
                    }
                }
            }
        }
        activity.speakTextHelper?.speakText(textRead, null, view)
    }
}
