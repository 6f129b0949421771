/*
 * Shows picture results for the bound word in a recycled row. The result list, the shown position
 * and the pending request are kept in fields, so a rebind or a tap on change reuses them. A new
 * word cancels the old request, resets that state and hides the change button until results arrive
 * on the main thread.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.api.dictionary.DictionaryRepository
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemWordImageBinding
import android.view.View
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The image row of a word: it searches pictures of the word and shows the first; "change" shows
 * the next one. onSafeCheck runs the update only while the screen can still show it.
 */
class ImageViewHolder(
    private val binding: ItemWordImageBinding,
    private val onSafeCheck: ((() -> Unit) -> Unit)?
) : BaseViewHolder(binding) {

    private var word: String? = null
    private var images: List<String> = listOf()
    private var index = 0
    private var disposable: Disposable? = null

    fun bindView(word: String) {
        // The listener is set again on every bind and wraps around the list: with 3 images, index
        // 2 goes back to 0.
        binding.tvChange.setOnClickListener {
            if (images.isEmpty()) return@setOnClickListener
            index = (index + 1) % images.size
            showImage()
        }
        // Images that are still loading leave the list empty, so a rebind of the same word starts
        // the request over.
        if (word == this.word && images.isNotEmpty()) {
            showImage()
            return
        }
        this.word = word
        images = listOf()
        index = 0
        binding.tvChange.visibility = View.GONE
        // A recycled holder drops the previous word's request. The word check inside the result
        // also guards against a rebind that happens in between.
        disposable?.dispose()
        disposable = DictionaryRepository().searchBingImage(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val update = {
                    if (this.word == word) {
                        images = list
                        showImage()
                    }
                }
                onSafeCheck?.invoke(update) ?: update()
            }, {})
    }

    private fun showImage() {
        val url = images.getOrNull(index) ?: return
        // The change button shows only when there are at least two images. An error leaves the row
        // with no picture.
        binding.tvChange.visibility = if (images.size > 1) View.VISIBLE else View.GONE
        Glide.with(context).load(url).into(binding.ivGallery)
    }
}
