/*
 * Shows picture answers for a practice question. Each row gets its highlight from
 * practiceQuestion.chosenPosition. When pref allows it, the row shows an image whose link is
 * looked up in the local top-trend database by word. If there is no link, a formatted thumbnail
 * URL is used. A click stores the choice, rebinds every row and reports through onAnswered.
 */
package ai.dunno.dict.adapter.practice

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.ItemImageParacticeBinding
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ImagePracticeQuestionAdapter(
    context: Context,
    var practiceQuestion: PracticeQuestion?,
    private val coroutineHelper: CoroutineHelper?,
) :
    NewBaseAdapter<ImagePracticeQuestionAdapter.ViewHolder, PracticeQuestion.Answer>(context) {
    var onAnswered: ((isCorrect: Boolean) -> Unit)? = null
    /**
     * Built from the adapter's context and queried again on every bind for the row's image link.
     */
    var dbHelper = TopTrendOfflineDatabase(context)

    override fun ViewHolder.bindView(
        data: PracticeQuestion.Answer,
        position: Int,
        holder: ViewHolder?
    ) {
        tvAnswer.text = data.content
        // The border's activated state and the row background both follow the same chosen index,
        // so they always change together.
        tvBorder.isActivated = practiceQuestion?.chosenPosition==position
        frameParent.setBackgroundColor(
            getColor(
                if (practiceQuestion?.chosenPosition==position)
                    R.color.colorBackgroundSelectImagePractice
                else R.color.bgViewPager
            )
        )
        // Only visibility depends on the preference, and the image below is loaded even when
        // hidden.
        if (pref.isShowHideImage()) imgAnswer.visibility = View.VISIBLE
        else imgAnswer.visibility = View.GONE
        // word is preferred and content is the fallback. If both are null, the lookup gets an
        // empty string.
        val word = data.word ?: data.content
        // Fall back to a Bing thumbnail when no cached image link exists
        val link: String = dbHelper.getTopTrendHelper.getWordImageLink(word ?: "") ?: String.format(
            GlobalHelper.BING_THUMB_URL, word,
            720, 480
        )
        // Any failed load, from the database link or the fallback URL, shows the ic_picture
        // placeholder.
        Glide.with(context).load(link).error(R.drawable.ic_picture).into(imgAnswer)
        root.setOnClickListener {
            pref.setChooseAnswer(true)
            // A null question leaves nothing stored, but every row is still rebound.
            practiceQuestion?.chosenPosition = position
            notifyDataSetChanged()
            // true is reported for every tap, whichever answer was picked.
            onAnswered?.invoke(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemImageParacticeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class ViewHolder(binding: ItemImageParacticeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgAnswer = binding.imgAnswer
        val tvAnswer = binding.tvAnswer
        val tvBorder = binding.tvBorder
        val frameParent = binding.frameParent
        val root = binding.root
    }
}
