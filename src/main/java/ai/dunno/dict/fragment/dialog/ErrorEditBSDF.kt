/*
 * A bottom sheet where the user writes and sends an error report about a word. newInstance packs
 * the word id, error type and language into the arguments, and onCreate reads them back. On send,
 * playAnimFirst shrinks the title, field and button and grows a progress indicator.
 * ClientAPI.sendError then posts an ErrorWordReport, and playAnimSecond shrinks the progress and
 * fades in the result, showing the error text and icon unless the status is 200. The sheet cannot
 * be cancelled from the moment of sending until the result animation ends. dismissCallback runs
 * after each call to dismiss.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.ErrorWordReport
import ai.dunno.dict.databinding.BsErrorEditBinding
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

class ErrorEditBSDF : BaseBSDF() {
    private var _binding: BsErrorEditBinding? = null
    private val binding get() = _binding!!

    /**
     * After onCreate these fields are non-null, since the defaults 0 and "" fill in missing keys.
     * They are public vars, though, so the send handler still checks them for null.
     */
    var word_id: Int? = null
    var errorType: String? = null
    var type_lang: String? = null

    /**
     * A no-op by default. It is invoked from the dismiss override below.
     */
    var dismissCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        word_id = requireArguments().getInt("word_id", 0)
        errorType = requireArguments().getString("errorType", "")
        type_lang = requireArguments().getString("type_lang", "")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = BsErrorEditBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resizes the window for the soft keyboard so the text field stays above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupUI()
    }

    private fun setupUI() {
        binding.imgSend.setOnClickListener {
            if (binding.edtContent.text.toString().isNotEmpty()) {
                // Blocks back press and outside taps while sending. The end listener in
                // playAnimSecond turns cancelling back on.
                setCancelable(false)
                playAnimFirst()
                // Both a missing token and an empty one end as DEFAULT_TOKEN. An empty string is
                // caught by ifEmpty, and a null profile or token is caught by the elvis.
                val token = prefHelper?.userProfile?.token?.ifEmpty { DEFAULT_TOKEN }
                    ?: DEFAULT_TOKEN
                // If any argument is null, no request is made and the failure result is shown
                // straight away with status 0.
                if (errorType == null || word_id == null || type_lang == null) {
                    playAnimSecond(0)
                    return@setOnClickListener
                }
                // On success, status 200 keeps the result text and image the layout already has.
                // On failure, status 0 swaps in the error string and icon.
                ClientAPI.sendError(
                    ErrorWordReport(
                        errorType!!, token, binding.edtContent.text.toString(),
                        word_id!!, type_lang!!
                    ), successAction = {
                        playAnimSecond(200)
                    }, failedAction = {
                        playAnimSecond(0)
                    }
                )
            }
        }
        binding.edtContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Clickability follows the total length of the text. The send handler still checks
            // for empty text on its own.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "a" gives length 1, so the button is clickable and tinted black. Clearing
                // the text back to length 0 makes it gray and unclickable. If the fragment has no
                // context, `context ?: return` leaves onTextChanged before any tint is set.
                binding.imgSend.isClickable = (s?.length ?: 0) > 0
                binding.imgSend.setColorFilter(
                    if (binding.imgSend.isClickable) ContextCompat.getColor(
                        context ?: return,
                        R.color.colorTextBlack
                    ) else ContextCompat.getColor(context ?: return, R.color.colorTextGray)
                )
            }
        })
        // Focus and the keyboard are requested only while attached, since requireActivity would
        // throw otherwise.
        if (context != null) {
            binding.edtContent.requestFocus()
            ApplicationUtils.showSoftKeyboard(requireActivity(), binding.edtContent)
        }
    }

    override fun dismiss() {
        // Runs only on calls to this dismiss method, after the superclass has dismissed the sheet.
        super.dismiss()
        dismissCallback.invoke()
    }


    private fun playAnimFirst() {
        // The three views scale to 0 together. The end listener then hides them and shows the
        // progress indicator at scale 0, so it can grow from nothing.
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimationHelper.scaleView(binding.tvTitle, 0f))
            .with(AnimationHelper.scaleView(binding.imgSend, 0f))
            .with(AnimationHelper.scaleView(binding.edtContent, 0f))
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.pgSending.visibility = View.VISIBLE
                binding.pgSending.scaleX = 0f
                binding.pgSending.scaleY = 0f
                binding.tvTitle.visibility = View.GONE
                binding.imgSend.visibility = View.GONE
                binding.edtContent.visibility = View.GONE
            }
        })
        val animatorSet2 = AnimatorSet()
        // Only the outer set is started, and it runs the hiding set to completion before the
        // progress indicator scales up to 1.
        animatorSet2.play(animatorSet).before(AnimationHelper.scaleView(binding.pgSending, 1f))
        animatorSet2.start()
    }

    private fun playAnimSecond(status: Int) {
        // The network callback can arrive after the view is destroyed. In that case nothing is
        // touched.
        if (_binding == null) return
        // With status 200 the layout's own result text and image are kept as they are.
        if (status != 200) {
            binding.tvResult.text = getString(R.string.error_occurred)
            binding.imgResult.setImageResource(R.drawable.ic_error_black_24dp)
        }
        binding.imgResult.visibility = View.VISIBLE
        binding.tvResult.visibility = View.VISIBLE
        // The results start invisible so the set below can fade them in to full alpha.
        binding.tvResult.alpha = 0f
        binding.imgResult.alpha = 0f
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimationHelper.alphaAnimation(binding.tvResult, 1f))
            .with(AnimationHelper.alphaAnimation(binding.imgResult, 1f))
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // This is checked again because the animation can end after the view is gone.
                // Otherwise the keyboard is hidden using the view's window token.
                if (_binding == null) return
                binding.pgSending.visibility = View.GONE
                (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    view!!.windowToken, 0
                )
            }
        })
        val animatorSet2 = AnimatorSet()
        // The progress indicator shrinks first, then the results fade in. Cancelling is restored
        // only when the whole sequence finishes.
        animatorSet2.play(AnimationHelper.scaleView(binding.pgSending, 0f)).before(animatorSet)
        animatorSet2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setCancelable(true)
            }
        })
        animatorSet2.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        // Used when the user profile has no token
        private const val DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN"

        /**
         * type_lang defaults to "en" when the caller omits it.
         */
        fun newInstance(word_id: Int, errorType: String, type_lang: String = "en") =
            ErrorEditBSDF().apply {
                arguments = Bundle().apply {
                    putInt("word_id", word_id)
                    putString("errorType", errorType)
                    putString("type_lang", type_lang)
                }
            }
    }
}
