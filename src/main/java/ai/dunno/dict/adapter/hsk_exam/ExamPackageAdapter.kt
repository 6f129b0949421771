/*
 * Lists HSK exam packages and routes a tap to sign-in, a premium upsell, a download callback or
 * the exam intro screen. The adapter has two modes. Normal mode shows a lock and answer progress
 * from answerMap. Download mode is toggled by changeMode and shows whether each package id appears
 * in hskDatabaseExistMap. A tap checks the login token first, then the premium rules, and then
 * either invokes onDownloadClick or starts IntroHSKActivity. Assigning hskDatabaseExistMap does
 * not redraw rows by itself, so a later notify call such as changeMode is needed for it to show.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.activity.hsk.IntroHSKActivity
import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databinding.ItemHskPackageBinding
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

/**
 * answerMap and hskDatabaseExistMap are both keyed by package id; levelHSK defaults to -1 and is
 * only passed on to the intro screen.
 */
class ExamPackageAdapter(context: Context, private val levelHSK: Int = -1
                         , private val fragmentManager: FragmentManager
                         , private val answerMap: HashMap<Int, HSKAnswer>
                         , private val onDownloadClick: ((position: Int, item: HSKPackage) -> Unit)? = null)
    : BaseAdapter<ExamPackageAdapter.ViewHolder, HSKPackage>(context) {
    var isDownloadMode = false
    /**
     * A package id missing from this map counts as not downloaded, and that drives both the
     * download label and the tap routing.
     */
    var hskDatabaseExistMap: Map<Int, HSKPackage> = emptyMap()


    /**
     * Flips between normal and download mode and rebinds every row, since the labels, progress and
     * tap routing all depend on the mode.
     */
    fun changeMode() {
        isDownloadMode = !isDownloadMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHskPackageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: HSKPackage) {
        val tvHSKName = holder.tvHSKName
        val colorHexa = StringHelper.getColorHexa(context, R.color.colorTextBlack)
        // A package with no label falls back to its position, e.g. "Test 3" at position 3.
        val name = itemData.label ?: "Test $position"
        // The name line is large, bold and tinted with the black text color as a hex string; the
        // second line reads premium when purchase == 1 and free otherwise.
        val htmlString = "<big><b><font color = \"$colorHexa\">" + name + "</font></b></big>" +
                "<br><small>" + (if (itemData.purchase == 1) context.getString(R.string.premium) else context.getString(
            R.string.free
        )) + "</small>"

        tvHSKName.text = HtmlCompat.fromHtml(htmlString, 0)

        // Premium packages show a lock unless prefHelper.isMaxPing is true; the progress block
        // below reads this visibility.
        holder.imgLock.visibility = if (!prefHelper.isMaxPing && itemData.purchase == 1) View.VISIBLE else View.INVISIBLE

        holder.cardContent.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    val userProfile: UserProfile? = prefHelper.userProfile
                    // A null profile and an empty token are both treated as not logged in;
                    // confirming the alert opens SignInActivity.
                    if (userProfile?.token.isNullOrEmpty()) {
                        SimpleAlert.showAlert(context, context.getString(R.string.not_login), context.getString(R.string.login_to_use_this_feture), context.getString(R.string.login), context.getString(R.string.cancel), null, object : VoidCallback {
                            override fun execute() {
                                context.startActivity(Intent(context, SignInActivity::class.java))
                            }
                        })
                        return
                    }
                    // && binds tighter than ||, so this blocks when isMaxPing is false and either
                    // the package is premium or it is an undownloaded package in download mode.
                    // For example, a free, undownloaded package in download mode shows the upsell
                    // when isMaxPing is false and falls through to the download when it is true.
                    if (!prefHelper.isMaxPing && itemData.purchase == 1 || !prefHelper.isMaxPing && isDownloadMode && hskDatabaseExistMap[itemData.id] == null) {
                        SimpleAlert.showAlert(context, getString(R.string.premium_only), getString(R.string.update_premium_to_use_this_feature), getString(R.string.ok), getString(R.string.cancel),
                                null, object : VoidCallback {
                            override fun execute() {
                                // The premium sheet is opened in its full form on the adapter's
                                // own fragment manager.
                                PremiumBSDF.newInstance().apply {
                                    isShowFull = true
                                }.apply { show(this@ExamPackageAdapter.fragmentManager, tag) }
                            }
                        })
                        return
                    }
                    // Because of the check above, this branch is reached only when isMaxPing is
                    // true.
                    if (isDownloadMode && hskDatabaseExistMap[itemData.id] == null) {
                        // position is the value captured at bind time, not a fresh adapter
                        // position.
                        onDownloadClick?.invoke(position, itemData)
                        return
                    }
                    // Reached for unlocked packages in normal mode and for already downloaded
                    // packages in download mode; the type is uppercased for the intro screen.
                    val intent = Intent(context, IntroHSKActivity::class.java).apply {
                        putExtra("id", itemData.id)
                        putExtra("hskName", itemData.type.uppercase())
                        putExtra("examName", itemData.label ?: "")
                        putExtra("hskLevel", levelHSK)
                    }
                    context.startActivity(intent)
                }
            }, 0.96f)
        }

        // Download mode hides all progress and shows Download or downloaded, in different colors,
        // according to the map lookup.
        if (isDownloadMode) {
            holder.tvDownloadState.visibility = View.VISIBLE
            holder.tvDownloadState.text = context.getString(if (hskDatabaseExistMap[itemData.id] == null) R.string.download else R.string.state_downloaded)
            holder.tvDownloadState.setTextColor(getColor(if (hskDatabaseExistMap[itemData.id] == null) R.color.color_10 else R.color.colorTypeWord))
            holder.tvProgress.visibility = View.INVISIBLE
            holder.pgExam.visibility = View.INVISIBLE
        } else {
            // Everything is hidden first so a recycled row does not keep progress from another
            // package; it is shown again below only if there is an answer.
            holder.tvDownloadState.visibility = View.GONE
            holder.pgExam.visibility = View.INVISIBLE
            holder.tvProgress.visibility = View.INVISIBLE

            // Progress appears only on unlocked rows that have an answer for this package id.
            if (holder.imgLock.visibility == View.INVISIBLE) {
                val answer = answerMap[itemData.id]
                answer?.also {
                    // Finished tests show the score as a percentage of the 990 maximum
                    val progress = if (it.isDoing == true) it.progress ?: 0 else ((it.score / 990f) * 100f).toInt()
                    // For example, a finished score of 495 gives 50, and an in-progress answer
                    // with a null progress gives 0.
                    holder.pgExam.progress = progress
                    holder.pgExam.visibility = View.VISIBLE

                    // The "doing" label and its color are set only for in-progress answers;
                    // finished ones get empty, invisible text.
                    holder.tvProgress.text = if (it.isDoing == true) {
                        holder.tvProgress.setTextColor(getColor(R.color.color_10))
                        context.getString(R.string.doing)
                    } else
                        ""
                    holder.tvProgress.visibility = if (it.isDoing == true) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        holder.makeColor(position)
    }

    inner class ViewHolder(binding: ItemHskPackageBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvHSKName: TextView = binding.tvHSKName
        val imgLock: AppCompatImageView = binding.imgLock
        val cardContent: CardView = binding.cardMainContent
        val lnLevelColor: LinearLayout = binding.lnLevelColor
        val pgExam: ProgressBar = binding.pgExam
        val tvProgress: TextView = binding.tvProgress
        val tvDownloadState: TextView = binding.tvDownloadState

        fun makeColor(position: Int) {
            val color = getColor(R.color.colorTOEIC)
            lnLevelColor.setBackgroundColor(color)
        }
    }
}
