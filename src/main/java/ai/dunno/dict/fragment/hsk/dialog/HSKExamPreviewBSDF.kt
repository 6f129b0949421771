/*
 * Shows a full-screen sheet listing the current HSK exam's questions, so the user can jump to one
 * or submit the whole exam. The caller hands over the view models, the current part and a click
 * callback through showPreview before the sheet is shown. Once the view exists, initUI observes
 * the exam data and builds the table and the submit button from each exam it emits.
 */
package ai.dunno.dict.fragment.hsk.dialog

import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfHskExamPreviewBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

class HSKExamPreviewBSDF : BaseFullScreenBSDF() {
    private var _binding: BsdfHskExamPreviewBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView, while _binding is non-null. Reading it
     * at any other time throws.
     */
    private val binding get() = _binding!!
    private var hskViewModel: HSKViewModel? = null
    internal var hskHistoryViewModel: HSKHistoryViewModel? = null
    private var currentPart: HSKExam.Parts? = null
    private var onItemPreviewClicked: ((HSKExam.Questions) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfHskExamPreviewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {
        // If showPreview was not called before the view was created, hskViewModel is null. No
        // observer is then registered, so the table stays empty.
        hskViewModel?.hskExamData?.observe(viewLifecycleOwner) { exam ->
            if (exam == null) return@observe

            // Picking a question hands it to the caller's callback and then closes the sheet, so
            // the caller can navigate while the preview goes away.
            binding.hskPreview.setupTable(exam, currentPart) { question ->
                onItemPreviewClicked?.invoke(question)
                dismiss()
            }
            binding.tvSubmit.setOnClickListener {
                // The button is disabled before the animation starts, so repeated taps cannot
                // submit the same exam more than once. The local submit runs only when the
                // animation's callback fires.
                it?.isEnabled = false
                it?.isClickable = false
                AnimationHelper.scaleAnimation(
                    binding.tvSubmit,
                    object : VoidCallback {
                        override fun execute() {
                            hskHistoryViewModel?.submitExamLocal(exam)
                        }
                    },
                    0.96f,
                )
            }
        }
        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(
                it,
                object : VoidCallback {
                    override fun execute() {
                        dismiss()
                    }
                },
                0.96f,
            )
        }
    }

    fun showPreview(
        hskViewModel: HSKViewModel,
        hskHistoryViewModel: HSKHistoryViewModel,
        currentPart: HSKExam.Parts?,
        manager: FragmentManager,
        onItemPreviewClicked: (HSKExam.Questions) -> Unit,
    ) {
        this.hskViewModel = hskViewModel
        this.currentPart = currentPart
        this.onItemPreviewClicked = onItemPreviewClicked
        this.hskHistoryViewModel = hskHistoryViewModel
        show(manager, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
