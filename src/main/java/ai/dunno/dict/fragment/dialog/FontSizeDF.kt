/*
 * A dialog that picks the app's font size with a seek bar. The bar's progress runs from 0 to 20
 * and is shown as progress plus 10, so the label reads 10 to 30. Accept saves the raw progress
 * through prefHelper, launches SplashActivity and finishes the current activity. Cancel dismisses
 * the dialog and saves nothing. When shown, the dialog is stretched to full width.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.SplashActivity
import ai.dunno.dict.databinding.DfFontSizeBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

class FontSizeDF : BaseDF() {

    private var _binding: DfFontSizeBinding? = null
    /**
     * Public, but it throws if read before onCreateView or after onDestroyView.
     */
    val binding: DfFontSizeBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DfFontSizeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        // A max of 20 plus the offset of 10 gives displayed sizes from 10 to 30. If prefHelper is
        // null, progress starts at 8, which is shown as 18.
        binding.seekFontSize.max = 20
        binding.seekFontSize.progress = prefHelper?.getFontSize() ?: 8
        binding.tvFontSize.text = "${getString(R.string.font_size)}: ${
            binding.seekFontSize.progress.plus(10)
        }"
        binding.seekFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows every change, but the preference is written only on accept.
                binding.tvFontSize.text = "${getString(R.string.font_size)}: ${
                    progress.plus(10)
                }"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.tvCancel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
        binding.tvAccept.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The raw progress is stored, not the shown size: a displayed 22 is saved as
                    // 12. The current activity is finished after SplashActivity is started.
                    prefHelper?.setFontSize(binding.seekFontSize.progress)
                    requireActivity().startActivity(Intent(context, SplashActivity::class.java))
                    requireActivity().finish()
                }
            }, 0.96f)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layout is set in the show listener, once the window exists. It spans the screen
        // width, and its height wraps the content.
        dialog.setOnShowListener {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are not held by the fragment.
        _binding = null
    }
}
