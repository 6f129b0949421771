/*
 * A full-screen bottom sheet that searches news for a word through ClientAPI.filterNews and lists
 * the results with NewsAdapter. Tapping a row opens DetailNewsBSDF for that article as a child
 * dialog. The adapter shares the items list, so results are copied into it in place and the whole
 * list is refreshed. The optional onDismiss callback runs after the sheet is dismissed.
 */
package ai.dunno.dict.fragment.dialog.word_tag

import ai.dunno.dict.adapter.dictionary.word.adapter.NewsAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfListNewsBinding
import ai.dunno.dict.model.News
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The news articles that contain a word (the "news" word tag); a tap opens the article in
 * DetailNewsBSDF.
 */
class ListSearchNewsBSDF(
    private val word: String = "",
    private val onDismiss: (() -> Unit)? = null
) : BaseFullScreenBSDF() {

    private var _binding: BsdfListNewsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that window throws.
     */
    private val binding get() = _binding!!
    private val items = ArrayList<News>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BsdfListNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = word
        binding.imgClose.setOnClickListener { dismiss() }
        binding.rvData.layoutManager = LinearLayoutManager(requireContext())
        binding.rvData.adapter = NewsAdapter(requireContext(), word, items, object : StringIntCallback {
            override fun execute(word: String, index: Int) {
                // getOrNull ignores an index the current list no longer has.
                val news = items.getOrNull(index) ?: return
                DetailNewsBSDF(this@ListSearchNewsBSDF.word, null).apply { this.news = news }
                    .show(childFragmentManager, "detail_news")
            }
        })
        ClientAPI.filterNews(word, { result ->
            if (_binding == null) return@filterNews
            items.clear()
            items.addAll(result)
            binding.rvData.adapter?.notifyDataSetChanged()
            binding.layoutPlaceHolder.root.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }, {
            // On error the placeholder shows, and any earlier items stay in place.
            if (_binding != null) binding.layoutPlaceHolder.root.visibility = View.VISIBLE
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views while the fragment itself may live on.
        _binding = null
    }
}
