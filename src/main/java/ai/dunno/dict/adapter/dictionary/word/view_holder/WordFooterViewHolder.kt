/*
 * Wraps the footer layout binding in BaseViewHolder without binding any data.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemWordFooterBinding

class WordFooterViewHolder(binding: ItemWordFooterBinding) : BaseViewHolder(binding) {
}
