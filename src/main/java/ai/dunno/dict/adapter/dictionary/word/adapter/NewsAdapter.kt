/*
 * Lists news items as tappable rows. Each row shows the title with every case-insensitive match of
 * word given a background highlight, the source in corner brackets, the item key as date text, a
 * video marker when a video link exists, and a thumbnail loaded with Glide. A tap plays a scale
 * animation and then passes the item's idParent and position to itemClick. initTitle builds the
 * highlighted title and depends on word, which is shared by every row.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemNewsBinding
import ai.dunno.dict.fragment.dialog.word_tag.StringIntCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.News
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.util.Locale
import java.util.regex.Pattern

class NewsAdapter(
    private val context: Context,
    private val word: String?,
    val items: ArrayList<News>,
    val itemClick: StringIntCallback
) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemNewsBinding.inflate(layoutInflater, parent, false)
        return NewsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val model = items[position]
        holder.bindView(model)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class NewsViewHolder(private val binding: ItemNewsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(news: News) {
            binding.titleFv.text = initTitle(news.value.getTitleText())
            var source = news.value.source
            if (source.isEmpty()) {
                source = ""
            }
            // The corner brackets are added only when there is a source, so an empty source leaves
            // the field blank.
            binding.newsSrcTv.text = if ((source.isEmpty())) "" else "「" + source + "」"
            // The map key is shown as the publication text with a trailing space.
            binding.pubdateTv.text = "${news.key} "
            // The video marker is hidden for both a null link and an empty one.
            binding.ivVideo.visibility = if ((news.value.video.isNullOrEmpty())) View.GONE else View.VISIBLE
            // A null image and an empty image both end in the ic_news drawable, so every row gets
            // an image.
            if (news.value.image != null) {
                if (news.value.image!!.isNotEmpty()) {
                    val roundImgeDp = 4
                    // A radius of 4 dp is converted to pixels for the screen density before the
                    // corners are rounded.
                    val radius = Converter.dp2px(roundImgeDp.toFloat(), context)
                    // ic_news is also shown while the image loads and if loading fails.
                    Glide.with(context).load(news.value.image).apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(radius)
                        )
                    )
                        .placeholder(R.drawable.ic_news).error(R.drawable.ic_news)
                        .into(binding.imageView)
                } else {
                    Glide.with(context).load(R.drawable.ic_news).into(
                        binding.imageView
                    )
                }
            } else {
                Glide.with(context).load(R.drawable.ic_news).into(
                    binding.imageView
                )
            }

            itemView.setOnClickListener { view: View ->
                AnimationHelper.scaleAnimation(
                    view, object : VoidCallback {
                        override fun execute() {
                            // The position is the one captured at bind time, not re-read when the
                            // tap happens.
                            itemClick.execute(news.idParent, position)
                        }
                    }, 0.95f
                )
            }
        }

        /**
         * Matching runs on lowercased copies of the title and the word, but spans are set on the
         * original title at the same offsets. For example, word "Cat" in "A cat and a CAT"
         * highlights ranges 2 to 5 and 12 to 15.
         */
        private fun initTitle(title: String): SpannableStringBuilder {
            val stringBuilder = SpannableStringBuilder()
            stringBuilder.append(title)
            if (word != null) {
                if (title.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))) {
                    // Pattern.quote makes regex characters in the word match literally.
                    val pattern = Pattern.compile(Pattern.quote(word.lowercase(Locale.getDefault())))
                    val matcher = pattern.matcher(title.lowercase(Locale.getDefault()))
                    while (matcher.find()) {
                        val start = matcher.start()
                        val end = matcher.end()
                        val color = Color.parseColor("#80FDE545")
                        // If lowercasing changed the title's length, this skips any span that
                        // would run past the original text.
                        if (start in 0..end && end <= stringBuilder.length) {
                            stringBuilder.setSpan(
                                BackgroundColorSpan(color),
                                start,
                                end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            return stringBuilder
        }
    }
}
