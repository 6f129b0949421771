/*
 * Shows a bottom sheet with a two-column grid of images found for a search text. The text arrives
 * through the "searchText" argument set by the companion show, is shown in the title, and is
 * passed to SearchViewModel.searchImage. The observed image result then swaps the loading
 * placeholder for the grid, or for an empty-state placeholder when nothing is found.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.ImageAdapter
import ai.dunno.dict.databinding.BsdfViewImageListBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.SearchViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide

class ViewImageListBSDF : BaseBSDF() {

    companion object {
        /**
         * Creates a new sheet each call, passing the text under the same "searchText" key that
         * initData reads back.
         */
        fun show(searchText: String, fm: FragmentManager) {
            val bundle = Bundle().apply {
                putString("searchText", searchText)
            }
            val bsdf = ViewImageListBSDF().apply {
                arguments = bundle
            }
            bsdf.show(fm, bsdf.tag)
        }
    }

    private var _binding: BsdfViewImageListBinding? = null
    private val binding get() = _binding!!

    private var searchViewModel: SearchViewModel? = null
    private var searchText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfViewImageListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, because initView builds the title from searchText and starts
        // the search with it.
        initData()
        initView()
    }

    private fun initData() {
        this.searchText = arguments?.getString("searchText")
        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, scale = 0.96f)
        }
    }

    private fun initView() {
        binding.tvTitle.text = "${binding.tvTitle.context.getString(R.string.tab_hinh_anh)}: ${searchText}"

        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // The observer is registered before searchImage is called. A null or empty list shows the
        // empty placeholder.
        searchViewModel?.getImageResult()?.observe(viewLifecycleOwner) { list ->
            if (list == null || list.isEmpty()) {
                showPlaceHolder()
            } else {
                hidePlaceHolder()
                // Each emission builds a fresh adapter and layout manager from a copy of the list.
                // No adapter is set if the context has gone.
                binding.rvImage.adapter = context?.let {
                    ImageAdapter(context = it, listImageUrls = list.toMutableList())
                }
                // The staggered grid lets images of different heights fill the two columns, and
                // moving items between spans closes gaps.
                binding.rvImage.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                }
            }
        }

        showLoading()

        // With no search text, no search starts, and the loading placeholder stays on screen.
        searchText?.let { searchString ->
            searchViewModel?.searchImage(searchString)
        }
    }

    private fun showLoading() {
        binding.rvImage.visibility = View.GONE
        binding.layoutPlaceHolder.apply {
            svPlaceHolder.visibility = View.VISIBLE
            tvPlaceHolder.text = getString(R.string.searching)
            context?.let { Glide.with(it).asGif().load(R.drawable.loading).into(ivPlaceHolder) }
        }
    }

    private fun showPlaceHolder() {
        binding.rvImage.visibility = View.GONE
        binding.layoutPlaceHolder.apply {
            svPlaceHolder.visibility = View.VISIBLE
            tvPlaceHolder.text = getString(R.string.no_data)
            context?.let { Glide.with(it).load(R.drawable.empty).into(ivPlaceHolder) }
        }
    }

    private fun hidePlaceHolder() {
        binding.rvImage.visibility = View.VISIBLE
        binding.layoutPlaceHolder.apply {
            svPlaceHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept.
        _binding = null
    }
}
