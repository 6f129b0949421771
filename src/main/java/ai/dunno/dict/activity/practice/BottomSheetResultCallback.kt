/*
 * Closes the answer sheet after a question is checked, then requeues a wrong question or counts a
 * correct one. It then moves the practice pager forward, or opens the results screen when no page
 * follows.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.databinding.ActivityPracticeBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.practice.PracticeQuestion

import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetResultCallback(
    private val activity: PracticeActivity,
    private val isCorrect: Boolean,
    private val question: PracticeQuestion?,
    private val binding: ActivityPracticeBinding
) : VoidCallback {

    override fun execute() {
        activity.prefHelper?.isChooseAnswer()
        activity.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        if (!isCorrect) {
            // If question is null or clone returns null, execute returns here, so the pager
            // neither advances nor opens results.
            activity.mainPracticePagerAdapter?.apply {
                // Wrong answers are queued again as a copy of the question
                addData(data = (question ?: return).clone() ?: return)
            }
        } else {
            activity.increaseProgress()
        }
        // This check runs after any requeue, so a wrong answer on the last page lengthens the
        // list: with 3 items at index 2, lastIndex becomes 3 and the pager moves on to the copy.
        if (binding.vpPractice.currentItem >= 0 &&
            binding.vpPractice.currentItem < (activity.mainPracticePagerAdapter?.dataList
                ?: return).lastIndex
        ) {
            binding.vpPractice.setCurrentItem(binding.vpPractice.currentItem + 1, true)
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
