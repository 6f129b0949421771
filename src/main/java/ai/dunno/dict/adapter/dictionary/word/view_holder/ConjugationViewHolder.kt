/*
 * Builds a horizontal list of conjugation forms for a word from a map keyed by form group. The key
 * array is taken in the map's insertion order and passed to ConjugationAdapter together with the
 * map and the inherited prefHelper.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.adapter.dictionary.word.adapter.ConjugationAdapter
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemIrregularVerbBinding
import ai.dunno.dict.utils.SpeakTextHelper
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ConjugationViewHolder(private val binding:ItemIrregularVerbBinding): BaseViewHolder(binding) {

    fun bindView(
        context:Context,
        speakTextHelper: SpeakTextHelper,
        word: Word, listData:LinkedHashMap<*, *>)
    {
        // The keys are cast to String and the map to String keys with LinkedHashMap<String,
        // String> values, so the caller's map must hold exactly those types.
        @Suppress("UNCHECKED_CAST")
        val keys = (listData.keys as Set<String>).toTypedArray()
        // A new adapter and layout manager are created on every bind rather than reused.
        val adapter =
                ConjugationAdapter(context, speakTextHelper, word, listData as LinkedHashMap<String, LinkedHashMap<String, String>>, keys, prefHelper)
            binding.rvIrregular.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvIrregular.adapter = adapter
    }
}
