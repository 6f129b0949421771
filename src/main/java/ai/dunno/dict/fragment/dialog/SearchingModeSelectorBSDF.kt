/*
 * Bottom sheet that lists searching modes through SearchingModeAdapter and, when dismissed, saves
 * the adapter's selected mode to preferences if it differs from the stored one. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.SearchingModeAdapter
import ai.dunno.dict.databinding.BsdfSearchingModeBinding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SearchingModeSelectorBSDF : BaseBSDF() {

    private var _binding: BsdfSearchingModeBinding? = null
    private val binding get() = _binding!!
    private var searchingModeAdapter: SearchingModeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfSearchingModeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        binding.apply {
            // The adapter is created only when a context exists; without it the list is empty and
            // onDismiss saves nothing.
            context?.let {
                searchingModeAdapter = SearchingModeAdapter(it)
                rvSearchingMode.adapter = searchingModeAdapter
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (searchingModeAdapter?.searchingMode != null) {
            // Writes only on change: if stored and selected modes are equal, preferences are left
            // untouched.
            if (searchingModeAdapter?.searchingMode != prefHelper?.searchingMode)
                prefHelper?.searchingMode = searchingModeAdapter?.searchingMode ?: return
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
