/*
 * A bottom sheet where the user chooses which notebook fields are shown (word, pronunciation,
 * meaning) and how notebook entries are sorted, saving each choice to prefHelper. Callers open it
 * with showSetting, which stores the callbacks and notebook type before showing, so initView
 * already knows which sort preference to read. Each switch change calls onSwitchChange and each
 * spinner selection calls onSortChange, so the caller can refresh its list. The binding exists
 * only between onCreateView and onDestroyView.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databinding.BsdfSettingNotebookBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.fragment.app.FragmentManager

class SettingNotebookBSDF : BaseBSDF() {

    private var _binding: BsdfSettingNotebookBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Selects the sort preference to read and write: TYPE_USER_OWNER uses the owner setting, and
     * any other value uses the general one.
     */
    private var typeNotebook = Category.TYPE_USER_OWNER

    private var onSortChange: (() -> Unit)? = null
    private var onSwitchChange: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BsdfSettingNotebookBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // A null prefHelper makes each comparison false, so every switch starts off.
        binding.swSettingWord.isChecked = prefHelper?.isShowWordNotebook == true
        binding.swSettingPinyin.isChecked = prefHelper?.isShowPronounceNotebook == true
        binding.swSettingMean.isChecked = prefHelper?.isShowMeanNotebook == true

        // When the last visible field is switched off, the meaning switch is turned back on instead
        binding.swSettingWord.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked && !(prefHelper?.isShowPronounceNotebook == true) && !(prefHelper?.isShowMeanNotebook == true)) {
                prefHelper?.isShowWordNotebook = false
                binding.swSettingMean.isChecked = true
            } else {
                prefHelper?.isShowWordNotebook = isChecked
            }
            onSwitchChange?.invoke()
        }
        binding.swSettingPinyin.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked && !(prefHelper?.isShowWordNotebook == true) && !(prefHelper?.isShowMeanNotebook == true)) {
                prefHelper?.isShowPronounceNotebook = false
                binding.swSettingMean.isChecked = true
            } else {
                prefHelper?.isShowPronounceNotebook = isChecked
            }

            onSwitchChange?.invoke()
        }
        binding.swSettingMean.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked && !(prefHelper?.isShowWordNotebook == true) && !(prefHelper?.isShowPronounceNotebook == true)) {
                // isShowMeanNotebook is not written here. Re-checking the switch re-enters this
                // listener with true, and that run stores true and notifies the caller.
                binding.swSettingMean.isChecked = true
            } else {
                prefHelper?.isShowMeanNotebook = isChecked
            }

            onSwitchChange?.invoke()
        }
        binding.tvDone.setOnClickListener {
            // Dismissal runs in the callback, after the scale animation.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }

        // The list index is the stored sorting mode (0 new to old, 1 old to new, 2 A to Z, 3 Z to
        // A), so reordering this list changes what saved values mean.
        val list = mutableListOf(
            getString(R.string.time) + ": " + getString(R.string.new_old),
            getString(R.string.time) + ": " + getString(R.string.old_new),
            getString(R.string.tab_tu_vung) + ": A -> Z",
            getString(R.string.tab_tu_vung) + ": Z -> A",
        )

        context?.let {
            val adapter = ArrayAdapter(it, R.layout.item_spn_custom, list)
            adapter.setDropDownViewResource(R.layout.item_spn_custom)
            binding.spnSortNotebook.adapter = adapter

            // Without prefHelper the spinner falls back to position 2, the A to Z vocabulary sort.
            binding.spnSortNotebook.setSelection(
                (if (typeNotebook == Category.TYPE_USER_OWNER)
                    prefHelper?.getSortingModeNotebookOwner()
                else prefHelper?.getSortingModeNotebook())
                    ?: 2
            )
            binding.spnSortNotebook.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (typeNotebook == Category.TYPE_USER_OWNER) {
                        // The spinner position is saved as the sorting mode.
                        prefHelper?.setSortingModeNotebookOwner(position)
                    } else prefHelper?.setSortingModeNotebook(position)

                    onSortChange?.invoke()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }

    fun showSetting(
        fm: FragmentManager,
        type: Int,
        onDone: () -> Unit,
        onSortChange: () -> Unit
    ) {
        // onDone runs on every switch change, not when Done is tapped. Done only dismisses the
        // sheet.
        this@SettingNotebookBSDF.onSwitchChange = onDone
        this@SettingNotebookBSDF.onSortChange = onSortChange
        this@SettingNotebookBSDF.typeNotebook = type
        show(fm, this@SettingNotebookBSDF.tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds none after its view is destroyed.
        _binding = null
    }
}
