/*
 * Shows the introduction page for one HSK exam part, built mostly in code from the data handed
 * over by applyProps. The host must call applyProps before the view is created; otherwise the page
 * shows an empty label and no content. After the view exists, setupIntroductionView appends to the
 * vertical container, in order, the part title, intro image, intro question, one row per answer
 * with the correct one highlighted, and the explanation, skipping any null or empty piece. Tapping
 * the start button runs a scale animation through AnimationHelper with the stored callback.
 */
package ai.dunno.dict.fragment.hsk

import ai.dunno.dict.R
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentIntroSkillHskBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

class IntroSkillFragment : BaseFragment() {
    private var _binding: FragmentIntroSkillHskBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    var parts: HSKExam.Parts? = null
    private var onNextClicked: (() -> Unit)? = null

    fun applyProps(
        part: HSKExam.Parts,
        onNextClicked: () -> Unit
    ) {
        // The values are only stored here; the views are built from them in onViewCreated, so
        // calling this later does not rebuild the page.
        parts = part
        this.onNextClicked = onNextClicked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIntroSkillHskBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupIntroductionView()
        setupView()
    }

    private fun setupView() {
        binding.tvIntroduction.text = parts?.name ?: ""
        binding.tvStart.setOnClickListener {
            // The callback is passed to AnimationHelper with a 0.96 scale factor; if no callback
            // was set, a tap only animates.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() { onNextClicked?.invoke() }
            }, 0.96f)
        }
    }

    private fun setupIntroductionView() {
        val lnContent = binding.lnContent
        addTextView(group = lnContent, text = parts?.title)
        addImage(group = lnContent, parts?.intro?.image)
        addTextView(group = lnContent, parts?.intro?.title)
        // The index counts every list entry, including empty ones that addAnswer skips, so
        // correctAnswer 2 always marks the third entry.
        parts?.intro?.getAnswerList()?.forEachIndexed { index, data ->
            addAnswer(group = lnContent, text = data, isCorrect = index == parts?.intro?.correctAnswer)
        }
        addTextView(group = lnContent, parts?.intro?.explains)
    }

    private fun addTextView(
        group: ViewGroup, text: String?, @ColorRes colorRes: Int = R.color.colorTextGray
    ) {
        if (!text.isNullOrEmpty()) {
            val context = group.context ?: return
            val textView = TextView(context).apply { addLayoutParams(this) }

            // Converts 8dp to pixels for the padding; at a density of 3.0 this gives 24px.
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
            ).toInt()

            textView.text = text
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setPadding(marginPx, marginPx, marginPx, marginPx)
            textView.setTextColor(ContextCompat.getColor(context, colorRes))

            // Justified text needs Android O or later; older versions keep the default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            group.addView(textView)
        }
    }

    private fun addImage(group: ViewGroup, src: String?) {
        if (!src.isNullOrEmpty()) {
            val context = group.context ?: return
            val imageView = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // getDimension returns a float pixel value, which is cut down to an int here.
            val margin = imageView.resources.getDimension(R.dimen.dp8).toInt()
            layoutParams.setMargins(margin, margin, margin, margin)

            imageView.layoutParams = layoutParams

            // Glide fills the ImageView once the image loads; the view is added to the container
            // right away and stays empty until then.
            imageView.context?.let { itContext ->
                Glide.with(itContext).load(src).into(imageView)
            }
            group.addView(imageView)
        }
    }

    private fun addAnswer(group: ViewGroup, text: String?, isCorrect: Boolean) {
        if (!text.isNullOrEmpty()) {
            val context = group.context ?: return
            val textView = TextView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin = textView.resources.getDimensionPixelSize(R.dimen.dp8)
            textView.setPadding(margin, margin, margin, margin)
            // Vertical margins are half the side margin. With dp8 as 24px, two stacked answers get
            // 12px each, which leaves a 24px gap between them.
            val marginVer = margin/2
            layoutParams.setMargins(margin, marginVer, margin, marginVer)
            textView.setBackgroundResource(R.drawable.bg_answer_selector)
            // The activated state selects the highlighted background from bg_answer_selector,
            // paired with white text on the correct answer.
            textView.isActivated = isCorrect
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context, if (isCorrect) R.color.colorTextWhite else R.color.colorTextGray
                )
            )
            textView.layoutParams = layoutParams
            textView.text = text
            group.addView(textView)
        }
    }

    private fun addLayoutParams(view: View) {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until onCreateView inflates a new layout.
        _binding = null
    }
}
