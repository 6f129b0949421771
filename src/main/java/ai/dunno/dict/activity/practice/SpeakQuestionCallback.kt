/*
 * Reads aloud the text of the question on the current pager page, passing the bottom-sheet speaker
 * image to the speech helper. Nothing happens if the position has no question.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.listener.VoidCallback

class SpeakQuestionCallback(private val activity: PracticeActivity) : VoidCallback {

    override fun execute() {
        val position = activity.binding.vpPractice.currentItem
        if (position in (activity.mainPracticePagerAdapter?.dataList?.indices ?: return)) {
            activity.mainPracticePagerAdapter?.dataList?.get(position)?.let { question ->
                activity.speakTextHelper?.speakText(
                    question.textSpeak, null, speakImage = activity.binding.imgSpeakerBottomSheet
                )
            }
        }
    }
}
