/*
 * Full-screen bottom sheet that searches forum articles as the user types and lists the results.
 * Each non-empty text change is normalized and passed to searchText, which cancels the previous
 * job and starts a coroutine that calls ForumClient.searchArticle from the main thread. A success
 * fills SearchArticleAdapter; an empty or failed result shows the no-data placeholder.
 * activePlaceHolder and showLoading share the same placeholder views, swapping between a search
 * hint, a no-data message and a loading GIF. Views exist only between onCreateView and
 * onDestroyView, so the search callback checks _binding before touching them.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.SearchArticleAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfSearchArticleBinding
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.ApplicationUtils

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchArticleBSDF : BaseFullScreenBSDF() {

    private var _binding: BsdfSearchArticleBinding? = null
    /**
     * Throws if read after onDestroyView has set _binding to null, so asynchronous code must check
     * _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Keeps the latest search launch so the next keystroke can cancel it before starting another.
     */
    var job: Job? = null
    /**
     * Launches on IO, but searchText switches to Main at once, so ForumClient is called from the
     * main thread.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    private var searchArticleAdapter: SearchArticleAdapter? = null
    private var historyDatabase: HistorySQLiteDB? = null
    /**
     * Placeholder type codes for activePlaceHolder: 1 selects the search hint and 0 the no-data
     * message.
     */
    private val SEARCH_HINT = 1
    private var NO_DAT_TYPE = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and does not attach to container.
        _binding = BsdfSearchArticleBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when there is no context, and is passed to ForumClient in that state.
        historyDatabase = context?.let { HistorySQLiteDB.getInstance(it) }
        setupView()
    }

    private fun setupView() {
        binding.apply {

            backBtn.setOnClickListener {
                dismiss()
            }

            // The lambda closes this sheet whenever the adapter invokes it.
            searchArticleAdapter = SearchArticleAdapter(requireActivity()) {
                dismiss()
            }

            binding.apply {
                rvPostSearch.adapter = searchArticleAdapter
                rvPostSearch.layoutManager =
                    LinearLayoutManager(requireActivity())
            }

            // One object implements both the platform and the AppCompat listener interfaces.
            searchView.setOnQueryTextListener(object :
                android.widget.SearchView.OnQueryTextListener,
                SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Null or empty text, such as clearing the box, shows the search hint instead
                    // of searching.
                    if (newText != null && newText.isNotEmpty())
                        searchText(StringHelper.toNormalLowerText(newText))
                    else
                        activePlaceHolder()
                    return true
                }

            })


            // Returning true consumes the close event, so the SearchView stays expanded and takes
            // focus again.
            searchView.setOnCloseListener {
                searchView.requestFocusFromTouch()
                true
            }
            searchView.queryHint = getString(R.string.search)
            // Opens expanded with the keyboard shown and an empty query, starting from the search
            // hint.
            searchView.isIconified = false
            searchView.requestFocusFromTouch()
            ApplicationUtils.showSoftKeyboard(requireActivity(), searchView)
            searchView.setQuery("", false)
            activePlaceHolder()
        }
    }

    private fun searchText(text: String) {
        // Normalized text can still be empty, and then nothing is searched.
        if (text.isEmpty())
            return
        showLoading()
        job?.cancel()
        job = scope.launch {
            withContext(Dispatchers.Main) {
                ForumClient.searchArticle(
                    activity = this@SearchArticleBSDF,
                    token = prefHelper?.userProfile?.token,
                    language = prefHelper?.dbLanguage ?: "en",
                    query = text,
                    historyDatabase = historyDatabase,
                    successCallback = { it, query ->
                        if (_binding != null && binding.searchView.query != null && binding.searchView.query.isNotEmpty() && query == binding.searchView.query.toString()) {
                            if (it != null) {
                                if (it.data.isNotEmpty()) {
                                    searchArticleAdapter?.replaceData(it.data)
                                    activePlaceHolder(isShowPlaceHolder = false)
                                } else {
                                    activePlaceHolder(type = NO_DAT_TYPE)
                                }
                            } else {
                                activePlaceHolder(type = NO_DAT_TYPE)
                            }
                        }
                    },
                    errorCallback = {
                        activePlaceHolder(type = NO_DAT_TYPE)
                    }
                )
            }
        }
    }

    /**
     * With no arguments it shows the search hint; isShowPlaceHolder = false reveals the list
     * instead. A type other than 0 or 1 leaves the image and texts as they were.
     */
    fun activePlaceHolder(isShowPlaceHolder: Boolean = true, type: Int = SEARCH_HINT) {
        if (isSafe()) {
            if (isShowPlaceHolder) {
                binding.rvPostSearch.visibility = View.GONE
                binding.placeHolder.visibility = View.VISIBLE
                binding.tvHolderHint.visibility = View.VISIBLE
                if (type == NO_DAT_TYPE) {
                    binding.ivPlaceHolder.setImageResource(R.drawable.empty)
                    binding.tvPlaceHolder.text = getString(R.string.no_data)
                    binding.tvHolderHint.text = getString(R.string.not_found_article)
                } else if (type == SEARCH_HINT) {
                    binding.ivPlaceHolder.setImageResource(R.drawable.hint)
                    binding.tvPlaceHolder.text = getString(R.string.search_post)
                    binding.tvHolderHint.text = getString(R.string.search_hint_article)
                }
            } else {
                binding.rvPostSearch.visibility = View.VISIBLE
                binding.placeHolder.visibility = View.GONE
            }
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard that setupView opened, before the dialog is torn down.
        ApplicationUtils.hideSoftKeyboard(requireActivity())
        super.onDismiss(dialog)
    }

    private fun showLoading() {
        binding.apply {
            placeHolder.visibility = View.VISIBLE
            rvPostSearch.visibility = View.GONE
            // The animated GIF fills the same image view that activePlaceHolder later sets to a
            // static drawable.
            Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                .placeholder(R.drawable.loading).into(ivPlaceHolder)
            tvPlaceHolder.text = getString(R.string.searching)
            // The hint line is hidden while loading; activePlaceHolder makes it visible again.
            tvHolderHint.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; later reads through binding throw.
        _binding = null
    }
}
