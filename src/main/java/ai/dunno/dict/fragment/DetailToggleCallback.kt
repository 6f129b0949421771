/*
 * Toggles the grammar-error list behind the detail button. Opening it needs premium: when
 * prefHelper reports isMaxPing false, it shows a premium alert that opens the premium sheet, then
 * stops; a null prefHelper does not block it. Opening flips the first result's isShow, sets
 * isDetail and shows the list. Closing clears isDetail and hides the list. The result list must
 * hold at least one item.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback

import android.view.View

class DetailToggleCallback(
    private val fragment: TranslateFragment,
    private val grammarChecker: List<GrammarChecker>
) : VoidCallback {

    override fun execute() {
        if (!fragment.isDetail) {
            if (fragment.prefHelper?.isMaxPing == false) {
                fragment.context?.let {
                    SimpleAlert.showAlert(
                        it,
                        fragment.getString(R.string.premium_only),
                        fragment.getString(R.string.update_premium_to_use_this_feature),
                        fragment.getString(R.string.ok),
                        fragment.getString(R.string.cancel),
                        null,
                        ShowPremiumDetailCallback(fragment)
                    )
                }
                return
            }
            grammarChecker[0].isShow = !(grammarChecker[0].isShow ?: false)
            fragment.isDetail = !fragment.isDetail
            fragment.binding.rvGrammarError.visibility = View.VISIBLE
        } else {
            fragment.isDetail = !fragment.isDetail
            fragment.binding.rvGrammarError.visibility = View.GONE
        }
    }
}
