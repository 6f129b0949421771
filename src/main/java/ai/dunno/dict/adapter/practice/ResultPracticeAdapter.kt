/*
 * Displays a practice result list in a RecyclerView. Position 0 is a header with the score and an
 * encouragement line; every later position is a word row showing pronunciation, meaning, correct
 * and wrong counts, and a speaker button. onCreateViewHolder picks the holder class from
 * getItemViewType. bindView then fills whichever holder it receives from the fixed percent and the
 * row's Entry. The percent and the speech helper are set once at construction and shared by all
 * rows.
 */
package ai.dunno.dict.adapter.practice

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.ItemPracticeResultBodyBinding
import ai.dunno.dict.databinding.ItemPracticeResultHeaderBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

class ResultPracticeAdapter(context: Context, private val percent:Int,
                            private val speakTextHelper: SpeakTextHelper?) : NewBaseAdapter<RecyclerView.ViewHolder, Entry>(context) {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than TYPE_HEADER inflates a body row.
     */
    private val TYPE_HEADER = 0
    private val TYPE_BODY = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == TYPE_HEADER) {
            val viewBinding = ItemPracticeResultHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(viewBinding)
        } else {
            val itemBinding = ItemPracticeResultBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            BodyViewHolder(itemBinding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only index 0 is a header, so whatever Entry sits at index 0 is bound to the header
        // branch, and none of its fields are shown.
        if (position == 0) return TYPE_HEADER
        return TYPE_BODY
    }

    override fun RecyclerView.ViewHolder.bindView(data: Entry, position: Int, holder: RecyclerView.ViewHolder?) {
        val viewHolder = this
        if (viewHolder is HeaderViewHolder) {
            viewHolder.tvMarkResult.text = "$percent %"
            // 60 is the pass mark for the flag, the colour and the title together: percent 60
            // gives good_job and colorTypeGrammar, while 59 gives need_to_keep_trying and
            // colorTypeWord.
            viewHolder.tvMarkResult.isActivated = percent >=60
           viewHolder.tvMarkResult.setTextColor(getColor(if (percent >= 60) R.color.colorTypeGrammar else R.color.colorTypeWord))
            viewHolder.tvTitle.text = getString(if (percent >= 60) R.string.good_job else R.string.need_to_keep_trying)
        } else if (viewHolder is BodyViewHolder) {

            // The listener is set on every bind, so a recycled holder replaces the previous row's
            // listener and speaks the current data.
            viewHolder.imgSpeaker.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        // Speaks the word unless it contains Vietnamese, in which case the meaning
                        // is spoken instead; with a null helper the click still animates but
                        // nothing is spoken.
                        speakTextHelper?.speakText(
                            if (!StringHelper.containVietnamese(data.word)) data.word else data.mean,
                            null,
                            viewHolder.imgSpeaker,
                            isChangeState = true,
                            orgSpeaker = R.drawable.speaker_white,
                            selectedSpeaker = R.drawable.ic_speaker_filled
                        )
                    }
                }, 0.96f)
            }

            // The US pronunciation follows the word in small light-grey text; the string is parsed
            // as legacy HTML, so brackets stay literal while the font tag is applied.
            viewHolder.tvResult.text =
                HtmlCompat.fromHtml("${data.word} <font color =\"#d3d3d3\"><small>[${data.pronounceOnlyUs}]</small></font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            viewHolder.tvContent.text = data.mean
            viewHolder.tvCountCorrect.text = data.correct_count.toString()
            viewHolder.tvCountWrong.text = data.wrong_count.toString()

        }
    }


    /**
     * Holds the header's title and score views, taken once from the binding.
     */
    inner class HeaderViewHolder(binding: ItemPracticeResultHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTitle = binding.tvTitle
        val tvMarkResult = binding.tvMarkResult

    }

    inner class BodyViewHolder(binding: ItemPracticeResultBodyBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvResult = binding.tvResult
        val imgSpeaker = binding.imgSpeaker
        val tvContent = binding.tvContent
        val tvCountCorrect = binding.tvCountCorrect
        val tvCountWrong = binding.tvCountWrong
    }
}
