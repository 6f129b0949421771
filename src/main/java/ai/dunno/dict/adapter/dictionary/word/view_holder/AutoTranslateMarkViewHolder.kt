/*
 * Binds the label row for an auto-translated word and a "contribute translation" link that hands
 * the word back to the caller.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemWordAutoTranslationMarkBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import androidx.core.text.HtmlCompat

class AutoTranslateMarkViewHolder(private val binding: ItemWordAutoTranslationMarkBinding):BaseViewHolder(binding) {

    fun bindView(
        word: Word,
        onAddNewWordClickCallBack:((Word)->Unit)?
    ){
        with(binding){
            // A word whose id is -2 gets the your_translation label, and any other id gets the
            // auto_trans label.
            tvGgTrans.text = if(word.id == -2) context.getString(R.string.your_translation) else context.getString(R.string.auto_trans)
            // The contribute string is wrapped in a u tag so that HtmlCompat.fromHtml renders it
            // underlined.
            val content = "<u>${context.getString(R.string.contribute_translation)}</u>"
            tvAddNewWord.text = HtmlCompat.fromHtml(content, 0)
            tvAddNewWord.setOnClickListener {
                // The callback runs only after the 0.96 scale animation finishes, through the
                // VoidCallback.
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        onAddNewWordClickCallBack?.invoke(word)
                    }
                }, 0.96f)
            }
        }
    }
}
