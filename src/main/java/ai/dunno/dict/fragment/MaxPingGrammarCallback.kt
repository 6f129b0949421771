package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback

import android.view.View

class MaxPingGrammarCallback(
    private val fragment: TranslateFragment,
    private val grammarChecker: List<GrammarChecker>
) : VoidCallback {

    /**
     * Applies the fix only when isMaxPing() is true. A null prefHelper also ends up in the premium
     * alert branch.
     */
    override fun execute() {
        if (fragment.prefHelper?.isMaxPing == true) {
            // nothing to apply unless at least one edit is checked
            if (grammarChecker.all { it.editorList.orEmpty().none { edit -> edit.isChecked } })
                return
            // hide rv and detail once the fix is applied
            fragment.binding.layoutCheckGrammar.root.visibility = View.GONE
            fragment.binding.rvGrammarError.visibility = View.GONE
            // An empty list returns early above, so grammarChecker[0] exists here. Only the first
            // result's fixedText is applied.
            fragment.setTextForEdtInput(grammarChecker[0].fixedText)
        } else {
            fragment.context?.let {
                SimpleAlert.showAlert(
                    it,
                    fragment.getString(R.string.premium_only),
                    fragment.getString(R.string.update_premium_to_use_this_feature),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    null,
                    ShowPremiumCallback(fragment)
                )
            }
        }
    }
}
