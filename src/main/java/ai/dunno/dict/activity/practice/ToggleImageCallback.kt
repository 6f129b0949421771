/*
 * Flips the show-image preference, updates the switch icon to match, and rebinds the current pager
 * page so it redraws with the new setting.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback

import androidx.core.content.ContextCompat

class ToggleImageCallback(private val activity: PracticeActivity) : VoidCallback {
    override fun execute() {
        // The icon is chosen from the old value before it is flipped: when images were shown, the
        // no-picture icon appears and the preference becomes false.
        if (activity.prefHelper?.isShowHideImage() == true) {
            activity.binding.imgImgSwitch.setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.img_no_picture)
            )
        } else {
            activity.binding.imgImgSwitch.setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.ic_picture)
            )
        }
        activity.prefHelper?.setShowHideImage(!activity.prefHelper?.isShowHideImage()!!)
        val position = activity.binding.vpPractice.currentItem
        if (position in (activity.mainPracticePagerAdapter?.dataList?.indices ?: return)) {
            activity.mainPracticePagerAdapter?.notifyItemChanged(
                activity.binding.vpPractice.currentItem
            )
        }
    }
}
