/*
 * Binds the header row of a grammar entry: title, a tag cleaned of JSON array punctuation, a
 * colored level label, and a notebook button with a count badge. bindView fills the text views at
 * once, then initBookmarkCount looks up on the IO dispatcher how many notebook categories contain
 * the title and applies the icon, tint and badge on the main thread. The notebook dialog's
 * completion callback runs that lookup again, so the badge follows changes made in the dialog.
 */
package ai.dunno.dict.adapter.dictionary.grammar.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemGrammarHeaderBinding
import ai.dunno.dict.listener.StringCallback
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GrammarHeaderViewHolder(private val binding: ItemGrammarHeaderBinding) : BaseViewHolder(binding) {

    /**
     * Lookups launched here run off the main thread, so every view update from them is wrapped in
     * withContext(Dispatchers.Main).
     */
    val scope = CoroutineScope(Dispatchers.IO)

    fun bindView(grammar: Grammar, historyDB: HistorySQLiteDB?, textClickCallback: StringCallback?) {
        binding.apply {
            tvTitle.text = grammar.title
            // Strips the JSON array brackets and quotes around the tag
            val tag = grammar.tag?.replace("(\\[\")|(\"\\]|\\[\\])".toRegex(), "")
            // For example, a tag of ["Tenses"] becomes Tenses, while a null tag or [] leaves
            // nothing and the title is shown instead.
            tvTag.text = if (tag.isNullOrEmpty()) grammar.title else tag
            initBookmarkCount(historyDB, grammar.title)
            ivAddToNotebook.setOnClickListener {
                // When the dialog finishes, the count is reloaded so the icon and badge reflect
                // any category added or removed.
                showNotebookDialog(context, grammar.getEntryConverted(), null) {
                    initBookmarkCount(historyDB, grammar.title)
                }
            }
            tvLevel.text = grammar.level
            // A null or unrecognised level falls back to the A1 color, which then tints both the
            // level text and the border.
            val color = when (grammar.level) {
                "A1" -> context.resources.getColor(R.color.level_A1)
                "A2" -> context.resources.getColor(R.color.level_A2)
                "B1" -> context.resources.getColor(R.color.level_B1)
                "B2" -> context.resources.getColor(R.color.level_B2)
                "C1" -> context.resources.getColor(R.color.level_C1)
                "C2" -> context.resources.getColor(R.color.level_C2)
                else -> context.resources.getColor(R.color.level_A1)
            }
            tvLevel.setTextColor(color)
            viewBorder.setBackgroundColor(color)
            setSelectable(tvTitle, textClickCallback)
        }
    }

    private fun initBookmarkCount(historyDB: HistorySQLiteDB?, word: String?) {
        scope.launch {
            // A null or empty title skips the query, leaving the icon and badge as they were.
            if (word.isNullOrEmpty()) return@launch
            word.let { title ->
                historyDB?.handleEntry?.checkNumCategoryContains(title)?.let { badge ->
                    withContext(Dispatchers.Main) {
                        // Results apply only when the returned word equals the queried title; a
                        // null database or null result also leaves the views untouched.
                        if (badge.word == title) {
                            binding.apply {
                                ivAddToNotebook.setImageResource(
                                    if (badge.count > 0)
                                        R.drawable.ic_baseline_bookmark_yellow
                                    else
                                        R.drawable.ic_bookmark_outline
                                )
                                if (badge.count > 0)
                                    ivAddToNotebook.setColorFilter(
                                        ContextCompat.getColor(context, R.color.color_5),
                                        PorterDuff.Mode.SRC_IN
                                    )
                                else
                                    ivAddToNotebook.setColorFilter(
                                        ContextCompat.getColor(context, R.color.colorTextGray),
                                        PorterDuff.Mode.SRC_IN
                                    )
                                tvBadgeGrammar.visibility =
                                    if (badge.count > 0) View.VISIBLE else View.GONE
                                // The badge is capped at two characters, so a count of 3 shows "3"
                                // and 12 shows "9+"; at 0 the badge is hidden and the outline icon
                                // is tinted gray.
                                val num = if (badge.count > 9) "9+" else badge.count.toString()
                                tvBadgeGrammar.text = num
                            }
                        }
                    }
                }
            }
        }
    }

}
