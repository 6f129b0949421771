/*
 * Handles the practice footer button, whose label resource decides the action. The check label
 * opens the result sheet, and any other label moves to the next page and counts progress, or opens
 * results after the last page.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback

class ContinueClickCallback(private val activity: PracticeActivity, private val text: Int) :
    VoidCallback {

    override fun execute() {
        // The choose-answer flag is cleared before either branch runs.
        activity.prefHelper?.let { it.setChooseAnswer(false) }
        if (text == R.string.check_answer) {
            activity.showBottomSheetResult()
        } else {
            val position = activity.binding.vpPractice.currentItem
            // Returns without action when the adapter or its list is null, or when the pager
            // position is outside the list.
            if (position in (activity.mainPracticePagerAdapter?.dataList?.indices ?: return)) {
                if (activity.binding.vpPractice.currentItem >= 0 &&
                    activity.binding.vpPractice.currentItem < (activity.mainPracticePagerAdapter?.dataList
                        ?: return).lastIndex
                ) {
                    activity.binding.vpPractice.setCurrentItem(
                        activity.binding.vpPractice.currentItem + 1, true
                    )
                    activity.increaseProgress()
                } else {
                    ResultPracticeActivity.startActivity(
                        activity,
                        activity.categoryName,
                        activity.entries,
                        activity.correctPercent.toInt()
                    )
                }
            }
        }
    }
}
