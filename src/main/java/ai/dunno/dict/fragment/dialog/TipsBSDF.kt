/*
 * Shows a full-screen sheet listing learning tips sorted by level, with the count in the header.
 * Callers must assign tipsLearning before the sheet is shown, because onViewCreated reads it once
 * to fill the list and then wires the close icon to dismiss.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.dialog.TipsAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfTipsBinding
import ai.dunno.dict.model.TipsLearning
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

class TipsBSDF : BaseFullScreenBSDF() {
    private var _binding: BsdfTipsBinding? = null
    private val binding get() = _binding!!
    var tipsLearning = arrayListOf<TipsLearning>()

    /**
     * Changes the passed list in place, so each call removes one more entry. For five tips, four
     * are shown and the header reads "(4)". It uses binding, so it works only while the view
     * exists.
     */
    fun setupListTips(tipsLearning: ArrayList<TipsLearning>) {
        // Drop the first entry before sorting by level
        if(tipsLearning.isNotEmpty()){
            tipsLearning.removeFirstOrNull()
        }
        val list = tipsLearning.sortedBy { it.levelInt }
        binding.rvTips.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvTips.adapter = TipsAdapter(list)
        binding.tvBsDesc.text = "(${list.size})"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfTipsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListTips(tipsLearning)
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun newInstance() = TipsBSDF()
    }
}
