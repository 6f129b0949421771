/*
 * Shows a word's tags in a RecyclerView and styles each tag by matching its text against a fixed
 * list of checks. Each holder builds a reference string from the matched kind, the tag path and
 * the text or id. It passes that string to itemClickCallback when the tag is clicked.
 * onBindViewHolder reads listTags by position, so the count comes from the same list.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemWordTagsBinding
import ai.dunno.dict.listener.StringCallback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class WordTagsAdapter(
    val context: Context,
    private var listTags: List<Word.WordTags>,
    private var itemClickCallback: StringCallback?
) : RecyclerView.Adapter<WordTagsAdapter.WordTagViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WordTagViewHolder {
        val binding = ItemWordTagsBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return WordTagViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: WordTagViewHolder,
        position: Int
    ) {
        holder.bindView(listTags[position])
    }

    override fun getItemCount(): Int = listTags.size

    inner class WordTagViewHolder(private val binding: ItemWordTagsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(tag: Word.WordTags){
            binding.tvTag.text = tag.text
            // A null text still matches nothing below and falls through to the else branch.
            val text = tag.text ?: ""
            val resources = context.resources
            // Reference passed to the click callback, built from the tag kind, path and text
            var ref = ""
            // Hyphens become underscores, so "a-b" becomes "a_b"; the result is used both as a
            // drawable name and inside ref.
            val path = (tag.path ?: "").replace("-", "_")
            // Checks run in order and the first match wins, so "TOEIC SAT" gets the TOEIC style. A
            // TOEIC tag with path "a-b" and text "TOEIC 600" gives "level:toeic:a_b:TOEIC 600".
            when {
                text.contains("TOEIC") -> {
                    initTextStyle(R.drawable.bg_tag_toeic)
                    ref = "level:toeic:$path:$text"
                }
                text.contains("TOEFL") -> {
                    initTextStyle(R.drawable.bg_tag_toefl)
                    ref = "level:toefl:$path:$text"
                }
                text.contains("IELTS") -> {
                    initTextStyle(R.drawable.bg_tag_ielst)
                    ref = "level:ielts:$path:$text"
                }
                // contains is case-sensitive, so only the uppercase "SAT" matches here.
                text.contains("SAT") -> {
                    initTextStyle(R.drawable.bg_tag_sat)
                    ref = "level:sat:$path:$text"
                }
                text.contains("Lớp") -> {
                    initTextStyle(R.drawable.bg_tag_grade)
                    ref = "level:level_vietnamese:$path:$text"
                }
                // This matches against the localized irregular_verb string, so what it matches
                // depends on the current locale.
                text.contains(context.getString(R.string.irregular_verb)) -> {
                    initTextStyle(R.drawable.bg_tag_irregular)
                    ref = "level:irregular:$path:$text"
                }
                else -> {
                    // Unmatched tags get dark text on a gray rounded border, instead of the white
                    // text that initTextStyle sets.
                    binding.tvTag.setTextColor(resources.getColor(R.color.colorTextBlack))
                    binding.containerView.setBackgroundResource(R.drawable.bg_border_rounded_gray_4)
                    if (path != "") {
                        // The drawable is looked up by the normalized path name at bind time.
                        val resId = resources.getIdentifier(path, "drawable", context.packageName)
                        binding.ivTag.setImageResource(resId)
                        binding.ivTag.visibility = View.VISIBLE
                        // For "news" or "video" the ref ends with the tag type, otherwise with the
                        // text; a null id becomes 0, giving for example "media:0:news:…".
                        ref = when (path) {
                            "news", "video" -> {
                                "media:${tag.id ?: 0}:$path:${tag.type}"
                            }
                            else -> {
                                "topic:${tag.id ?: 0}:$path:$text"
                            }
                        }
                    } else {
                        // With an empty path, ref stays empty, and a click still passes "" to the
                        // callback.
                        binding.ivTag.visibility = View.GONE
                    }
                }
            }
            // The listener captures this bind's ref, so each rebind replaces the reference a click
            // sends.
            binding.root.setOnClickListener {
                itemClickCallback?.execute(ref)
            }
        }

        /**
         * Used only by the matched kinds: white text, the given background and a hidden icon,
         * which also clears an icon left visible by an earlier else-branch bind.
         */
        private fun initTextStyle(idRes: Int) {
            binding.tvTag.setTextColor(ContextCompat.getColor(binding.tvTag.context, android.R.color.white))
            binding.containerView.setBackgroundResource(idRes)
            binding.ivTag.visibility = View.GONE
        }
    }
}
