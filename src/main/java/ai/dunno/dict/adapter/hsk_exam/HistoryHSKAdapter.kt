/*
 * Shows past HSK exam attempts as RecyclerView rows, each with a date, a level color stripe, a
 * score label and a progress bar. One exam and one level are shared by all rows. Tapping a row
 * plays a scale animation, applies that attempt to the shared exam, opens the result screen in
 * review mode, then calls the optional callback.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.activity.hsk.ResultHSKExamActivity
import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databinding.ItemHskHistoryBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class HistoryHSKAdapter(
    context: Context,
    private val hskExam: HSKExam?,
    private val levelHSK: Int,
    private val onItemClick: (() -> Unit)? = null
) : BaseAdapter<HistoryHSKAdapter.ViewHolder, HSKAnswer>(context) {

    inner class ViewHolder(binding: ItemHskHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val lnLabelColor = binding.lnLabelColor
        val tvDate = binding.tvDate
        val tvMarkResult = binding.tvMarkResult
        val tvResult = binding.tvResult
        val pgHistory = binding.pgHistory
        val root = binding.root
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        ItemHskHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: HSKAnswer) {
        // timeStamp is multiplied by 1000, so it is treated as seconds and turned into
        // milliseconds before formatting.
        holder.tvDate.text = StringHelper.timeToDate(
            itemData.timeStamp * 1000L, "yyyy/MM/dd HH:mm"
        )

        // Levels 1 to 5 each get their own color; any other value, such as 0 or 7, falls back to
        // the level-6 color.
        holder.lnLabelColor.setBackgroundColor(when (levelHSK) {
            1 -> getColorHSK1()
            2 -> getColorHSK2()
            3 -> getColorHSK3()
            4 -> getColorHSK4()
            5 -> getColorHSK5()
            else -> getColorHSK6()
        })

        // The maximum is 990 only when the exam type is "toeic", otherwise 10. toInt truncates, so
        // a score of 7.8 shows as 7/10.
        holder.tvMarkResult.setText(
            StringHelper.formatHTMLCharsequence("${itemData.score.toInt()}/${if (hskExam?.type == "toeic") "990" else "10"}")
        )

        // Uses the same maximum as the label so the bar fills in proportion; a null exam gives 10.
        holder.pgHistory.max = if (hskExam?.type == "toeic") 990 else 10
        holder.pgHistory.progress = itemData.score.toInt()

        holder.root.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The attempt is applied before the screen opens, and the intent carries only
                    // the isReview flag. With a null exam nothing is applied, but the screen still
                    // opens.
                    hskExam?.applyHSKAnswer(itemData)
                    val intent =
                        Intent(context, ResultHSKExamActivity::class.java).apply {
                            putExtra("isReview", true)
                        }
                    context.startActivity(intent)
                    onItemClick?.invoke()
                }
            }, 0.96F)
        }
    }
}
