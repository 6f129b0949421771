/*
 * A RecyclerView adapter for a premium screen that shows a fixed number of rows, where each row's
 * view type is its position: row 0 is a rotating card of premium users, row 1 is a feature row,
 * and row 2 and any later rows are review rows holding a horizontal rating list. setData stores a
 * UserPremiumData and rebinds the rows, but only the user card reads that data. When the card is
 * bound with a non-empty user list, it starts a coroutine on the adapter's shared scope. Every 4
 * seconds that coroutine swaps between two overlapping info panels, animating the outgoing panel
 * away and the incoming panel into place.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.api.model.UserPremiumData
import ai.dunno.dict.databinding.ItemFeaturePremiumBinding
import ai.dunno.dict.databinding.ItemUserPremiumBinding
import ai.dunno.dict.databinding.ItemUserReviewPremiumBinding
import ai.dunno.dict.utils.app.AnimationHelper
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.addListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared by every UserPremiumHolder. Coroutines launched here start on IO, but each switches
     * to Main before touching views.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * getItemCount returns this value. It starts at 3, so positions 0, 1 and 2 give one row of
     * each layout.
     */
    private var DEFAULT_ITEM_COUNT = 3
    private val TYPE_FEATURE = 1
    private var TYPE_USER_PREMIUM = 0
    private val TYPE_USER_REVIEW = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_USER_PREMIUM -> {
                val binding = ItemUserPremiumBinding.inflate(inflater, parent, false)
                UserPremiumHolder(binding)
            }

            TYPE_FEATURE -> {
                val binding = ItemFeaturePremiumBinding.inflate(inflater, parent, false)
                FeatureHolder(binding)
            }

            else -> {
                val binding = ItemUserReviewPremiumBinding.inflate(inflater, parent, false)
                UserReviewHolder(binding)
            }
        }

    }

    private var userPremiumData: UserPremiumData? = null
    /**
     * Any UserPremiumHolder that has already started its loop ignores new data, because hasData is
     * already true.
     */
    fun setData(userPremiumData: UserPremiumData) {
        this.userPremiumData = userPremiumData
        this.notifyDataSetChanged()
    }

    /**
     * Every row past index 2 gets the review layout. For example, a count of 5 gives one user
     * card, one feature row and three review rows, while a count of 1 shows only the user card.
     */
    fun setShowItemCount(count: Int) {
        this.DEFAULT_ITEM_COUNT = count
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return DEFAULT_ITEM_COUNT
    }

    /**
     * Returning the position lines up with the TYPE_ constants for positions 0 to 2, and any
     * higher position falls to the review branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Feature and review rows are filled when they are created, so only the user card is bound
     * here. Nothing is bound until setData has supplied data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserPremiumHolder -> {
                userPremiumData?.let {
                    holder.setData(it)
                }
            }
        }
    }


    inner class FeatureHolder(binding: ItemFeaturePremiumBinding) :
        RecyclerView.ViewHolder(binding.root) {


    }


    inner class UserReviewHolder(binding: ItemUserReviewPremiumBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvTitle = binding.tvTitle
        val rvUserRating = binding.rvUserRating

        /**
         * The review row's content depends on neither its position nor the adapter's data, so the
         * title and nested rating adapter are set once here.
         */
        init {
            tvTitle.text = context.getString(R.string.user_rating)
            rvUserRating.apply {
                adapter = UserRatingAdapter(context)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }

        }
    }


    inner class UserPremiumHolder(binding: ItemUserPremiumBinding) :
        RecyclerView.ViewHolder(binding.root) {


        val imgAvatar1: CircleImageView = binding.imgAvatar1
        val imgAvatar2: CircleImageView = binding.imgAvatar2
        val constraintInfomation1: ConstraintLayout = binding.constraintInformation1
        val constraintInfomation2 = binding.constraintInformation2
        val tvUsername1: TextView = binding.tvUsername1
        val tvUsername2: TextView = binding.tvUsername2
        val tvRank: TextView = binding.tvRank
        /**
         * Stops a rebind, such as one caused by notifyDataSetChanged, from launching a second
         * endless loop on the same holder.
         */
        var hasData = false
        fun setData(userPremiumData: UserPremiumData) {
            // An empty user list returns before hasData is set, so a later call that has users can
            // still start the loop.
            if (hasData || userPremiumData.users.isEmpty()) return
            hasData = true
            scope.launch {
                withContext(Dispatchers.Main) {
                    // Records which panel is currently showing. It starts at 1 because panel 1 is
                    // filled directly below.
                    var currentIndexItem = 1
                    var position = 0
                    Glide.with(context).load(userPremiumData.users[0].image)
                        .placeholder(R.mipmap.ic_launcher_round).into(imgAvatar1)
                    tvUsername1.text = userPremiumData.users[0].username
                    // The first display shows total + 1, so a total of 41 shows 42. Later swaps in
                    // loopData show total itself.
                    tvRank.text = (userPremiumData.total + 1).toString()
                    delay(4000)
                    // Cycle through the users every 4 seconds, alternating between the two cards
                    while (true) {
                        withContext(Dispatchers.Main) {
                            position += 1
                            // Wraps back to the first user. With 3 users, position runs 1, 2, 0, 1
                            // while the target panel alternates 2, 1, 2, 1.
                            if (position > userPremiumData.users.lastIndex) {
                                position = 0
                            }
                            currentIndexItem = if (currentIndexItem == 1) 2 else 1
                            loopData(
                                userPremiumData.users[position],
                                currentIndexItem, position + 1
                            )
                        }
                        delay(4000)
                    }
                }
            }


        }

        /**
         * indexItem chooses which panel receives the user. The position argument is used only for
         * the rank, and only when userPremiumData is null.
         */
        fun loopData(user: UserPremiumData.Users, indexItem: Int, position: Int) {
            if (indexItem == 1) {
                Glide.with(context.applicationContext).load(user.image)
                    .placeholder(R.mipmap.ic_launcher_round)
                    .into(imgAvatar1)
                tvUsername1.text = user.username
                // Shows the adapter's total whenever data is set, and falls back to the 1-based
                // position only if it is null.
                tvRank.text = "${userPremiumData?.total ?: position}"
                // Panel 2 was the visible one, so it is first reset to fully visible at rest. It
                // then moves and fades through a single AnimatorSet whose two animations run
                // together.
                constraintInfomation2.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                    translationY = 0f
                    AnimatorSet().apply {
                        play(
                            AnimationHelper.moveView(
                                constraintInfomation2,
                                0f,
                                -500f,
                                600
                            )
                        ).with(
                            AnimationHelper.alphaAnimation(
                                constraintInfomation2, 0f, 1500
                            )
                        )
                        // Hides the outgoing panel once its exit finishes, so it does not linger
                        // behind panel 1.
                        this.addListener(onEnd = {
                            constraintInfomation2.visibility = View.INVISIBLE
                        })
                    }.start()
                }
                // The incoming panel starts 500 below its rest position and transparent, then the
                // following set animates it.
                constraintInfomation1.apply {
                    visibility = View.VISIBLE
                    translationY = 500f
                    alpha = 0f
                }
                AnimatorSet().apply {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation1, 0f, 0f, 600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation1, 1f, 1500
                        )
                    )
                }.start()
                // Prevents the panel-1 path from falling through into the panel-2 code below.
                return
            }
            // Mirror of the branch above, with panel 2 receiving the user and panel 1 leaving.
            Glide.with(context.applicationContext).load(user.image)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(imgAvatar2)
            tvUsername2.text = user.username
            tvRank.text = "${userPremiumData?.total ?: position}"
            constraintInfomation1.apply {
                visibility = View.VISIBLE
                alpha = 1f
                translationY = 0f
                AnimatorSet().apply {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation1,
                            0f,
                            -500f,
                            600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation1, 0f, 1500
                        )
                    )
                }.start()
            }

            constraintInfomation2.apply {
                visibility = View.VISIBLE
                translationY = 500f
                alpha = 0f
                AnimatorSet().apply {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation2, 0f, 0f, 600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation2, 1f, 1500
                        )
                    )
                    // Unlike the first branch, the incoming panel's set hides the outgoing panel 1
                    // when it ends.
                    addListener(onEnd = {
                        constraintInfomation1.visibility = View.INVISIBLE
                    })
                }.start()
            }
        }
    }


}
