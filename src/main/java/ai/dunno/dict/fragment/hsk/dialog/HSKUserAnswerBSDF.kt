/*
 * Shows a bottom sheet with one user's HSK answer: avatar, username, answer text, score, and a
 * crown for premium users. showDetail stores the answer before showing the sheet, and setupView
 * reads it once. If no answer was stored, the fields keep their layout defaults.
 */
package ai.dunno.dict.fragment.hsk.dialog

import ai.dunno.dict.R
import ai.dunno.dict.api.model.HSKUserAnswer
import ai.dunno.dict.databinding.BsdfHskUserAnswerBinding
import ai.dunno.dict.fragment.dialog.BaseBSDF

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide

class HSKUserAnswerBSDF : BaseBSDF() {
    private var _binding: BsdfHskUserAnswerBinding? = null
    private val binding get() = _binding!!
    private var hskUserAnswer: HSKUserAnswer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = BsdfHskUserAnswerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
    }

    private fun setupView() {
        context?.let {
            // While the avatar is loading, the app's round launcher icon is shown in its place.
            hskUserAnswer?.let { answer ->
                Glide.with(it).load(answer.user.image)
                    .placeholder(R.mipmap.ic_launcher_round)
                    .into(binding.imgAvatar)
                binding.tvUsername.text = answer.user.username
                binding.tvContent.text = answer.content
                // A null score is shown as "-:-". Otherwise the score's own string form is used.
                binding.tvScore.text = (answer.score ?: "-:-").toString()
                // INVISIBLE rather than GONE keeps the crown's space, so the layout does not shift
                // for non-premium users.
                binding.imgCrown.visibility = if (answer.user.isPremium == 1) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    fun showDetail(fm: FragmentManager, hskUserAnswer: HSKUserAnswer) {
        this.hskUserAnswer = hskUserAnswer
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
