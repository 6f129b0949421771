/*
 * Shows HSK exam packages in a three-column grid, with a horizontal list of level tabs, a search
 * box, pull-to-refresh and per-package downloads. The view is built when it is created, but
 * view-model observers are registered only on the first resume of each view. Loading then runs as
 * a chain: fetchAllDoingHSK delivers the answer history, which fills answerMap and requests the
 * exam packages for the current tab. An empty or null package result falls back to the packages
 * stored by the history view model. A successful download re-fetches those stored packages so the
 * grid can redraw.
 */
package ai.dunno.dict.fragment.hsk

import ai.dunno.dict.R
import ai.dunno.dict.adapter.hsk_exam.ExamPackageAdapter
import ai.dunno.dict.adapter.hsk_exam.HSKTabAdapter
import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentHskBinding
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class HSKFragment : BaseFragment() {
    private var _binding: FragmentHskBinding? = null
    private var tabAdapter: HSKTabAdapter? = null
    /**
     * Created in initView; observers and callbacks reach it through safe calls, so events that
     * arrive before the view is set up are ignored.
     */
    internal var examPackageAdapter: ExamPackageAdapter? = null
    var hskViewModel: HSKViewModel? = null
    private var hskHistoryViewModel: HSKHistoryViewModel? = null
    private var loadingDialog: Dialog? = null
    /**
     * Keyed by examId; the fragment mutates this same instance after handing it to the adapter's
     * constructor, then redraws the grid.
     */
    private val answerMap: HashMap<Int, HSKAnswer> = hashMapOf()
    /**
     * Fragment-level and never reset in onDestroyView, so after the view is recreated the first
     * answer list takes the replace branch unless a refresh is running.
     */
    private var isFirstApplyDoingHistory = true
    private var isViewObserved = false

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then.
     */
    internal val binding get() = _binding!!

    fun getHskHistoryViewModel(): HSKHistoryViewModel? {
        return hskHistoryViewModel
    }

    fun setHskHistoryViewModel(hskHistoryViewModel: HSKHistoryViewModel?) {
        this.hskHistoryViewModel = hskHistoryViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHskBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The flag makes view model setup, observer registration and the first data load run
        // only on the first resume of each view, not on every resume.
        if (!isViewObserved) {
            isViewObserved = true
            setupViewModel()
            initData()
        }
    }

    private fun setupViewModel() {
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)

        hskViewModel?.examPackageLiveData?.observe(viewLifecycleOwner) { result ->
            result?.let {
                if (it.isNotEmpty()) {
                    // The download-mode click handler is attached here, only once a non-empty
                    // package list has arrived.
                    binding.rvExam.replaceData(it)

                    binding.imgDownload.setOnClickListener { view ->
                        AnimationHelper.scaleAnimation(binding.imgDownload, object : VoidCallback {
                            override fun execute() {
                                examPackageAdapter?.changeMode()
                            }
                        }, 0.96f)
                    }
                    hidePlaceHolder()
                } else {
                    showPlaceHolder()
                }
            }

            // A null result falls back to the history view model's stored packages; its observer
            // below posts them back into this LiveData.
            if (result == null) {
                tabAdapter?.mode?.let {
                    hskHistoryViewModel?.fetchAllHSKPackage(it)
                }
            } else {
                binding.swipeToRefresh.isRefreshing = false
            }
        }

        hskHistoryViewModel?.hskPackageLiveData?.observe(viewLifecycleOwner) {
            it?.let {
                binding.swipeToRefresh.isRefreshing = false
                // Indexes the stored packages by id and replaces the adapter's previous map; with
                // duplicate ids, the last package wins.
                examPackageAdapter?.hskDatabaseExistMap = it.associateBy { pkg -> pkg.id }
            }

            // Outside download mode the new map is stored without a redraw.
            if (examPackageAdapter?.isDownloadMode == true) {
                notifyData()
            }

            if (hskViewModel?.examPackageLiveData?.value.isNullOrEmpty()) {
                // Posts an empty list instead of null when nothing is stored, so the exam observer
                // shows the placeholder rather than triggering another fetch.
                hskViewModel?.examPackageLiveData?.postValue(it ?: arrayListOf())
            }
        }

        hskHistoryViewModel?.downloadHSKStateLiveData?.observe(viewLifecycleOwner) {
            // The dialog was opened in downloadHSK; every state, including null, closes it.
            loadingDialog?.dismiss()
            it?.let { state ->
                Toast.makeText(context, if (state) R.string.download_success else R.string.download_failed, Toast.LENGTH_SHORT).show()
                if (state) {
                    tabAdapter?.mode?.let { level ->
                        hskHistoryViewModel?.fetchAllHSKPackage(level)
                    }
                }
            }
        }

        hskHistoryViewModel?.doingHSKAnswerListLiveData?.observe(viewLifecycleOwner) {
            // On the first result or a pull-to-refresh, also reload the exam packages
            if (isFirstApplyDoingHistory || binding.swipeToRefresh.isRefreshing) {
                // Plus-assigning a map into a HashMap puts each entry, so old answers are kept and
                // matching examIds are overwritten rather than the map being replaced.
                answerMap += it.associateBy { data -> data.examId }

                // Only this branch requests packages, so the grid fills after the answer history
                // is known.
                tabAdapter?.mode?.let { level ->
                    hskViewModel?.requestAllExamPackage(level)
                }

                isFirstApplyDoingHistory = false
            } else {
                // Clearing first drops answers that are no longer in the list; merging alone would
                // keep them.
                answerMap.clear()
                answerMap += it.associateBy { data -> data.examId }
                notifyData()
            }
        }

        hskHistoryViewModel?.refreshHSKLiveData?.observe(viewLifecycleOwner) {
            notifyData()
        }
    }

    private fun notifyData() {
        examPackageAdapter?.notifyDataSetChanged()
    }

    fun initData() {
        // The tab scroll runs only when tabs exist, because a saved position with no items has
        // nothing to scroll to.
        if ((tabAdapter?.itemCount ?: 0) > 0) {
            val position = prefHelper?.getExamModePosition()
            position?.let {
                binding.rvTabs.smoothScrollToPosition(position)
            }
        }
        // Starts the loading chain through the doing-answer observer.
        hskHistoryViewModel?.fetchAllDoingHSK()
    }

    private fun initView() {
        context?.let {
            examPackageAdapter = ExamPackageAdapter(
                it,
                CACHE,
                childFragmentManager,
                answerMap
            ) { _, hskPackage ->
                downloadHSK(hskPackage.id)
            }.also { adapter ->
                tabAdapter = HSKTabAdapter(it) { level ->
                    if (hskHistoryViewModel?.doingHSKAnswerListLiveData?.value != null) {
                        hskViewModel?.requestAllExamPackage(level)
                    }
                }

                // Hides the content until the exam observer calls hidePlaceHolder or
                // showPlaceHolder.
                showLoading()

                binding.apply {
                    rvExam.adapter = adapter
                    rvExam.context?.let { c ->
                        rvExam.layoutManager = GridLayoutManager(c, 3, RecyclerView.VERTICAL, false)
                        rvExam.onHaveData = {

                        }

                        rvExam.onEmpty = {

                        }

                        swipeToRefresh.setOnRefreshListener {
                            initData()
                            // Set after initData so the indicator stays on, and so an answer list
                            // that arrives afterwards takes the observer's reload branch.
                            binding.swipeToRefresh.isRefreshing = true
                        }

                        searchViewHSK.setOnCloseListener {
                            hideSearch()
                            true
                        }
                        imgSearch.setOnClickListener { e ->
                            AnimationHelper.scaleAnimation(e, object : VoidCallback {
                                override fun execute() {
                                    showSearch()
                                }
                            }, 0.96f)
                        }

                        searchViewHSK.setOnQueryTextListener(object :
                            SearchView.OnQueryTextListener {
                            override fun onQueryTextSubmit(query: String?): Boolean {
                                search(query)
                                return true
                            }

                            override fun onQueryTextChange(newText: String?): Boolean {
                                search(newText)
                                return true
                            }
                        })

                        // Non-iconified keeps the search field expanded whenever searchViewHSK is
                        // shown.
                        searchViewHSK.isIconified = false

                        rvTabs.adapter = tabAdapter
                        rvTabs.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
                    }
                }
            }
        }
    }

    fun search(keyWord: String?) {
        // A null or empty keyword returns the list unchanged. Otherwise, items that are not
        // HSKPackage or have a null label are dropped, and the rest are matched case-insensitively
        // by substring. For example, "Test 2" keeps a label of "hsk 3 test 2".
        binding.rvExam.search { val pkg = this
            if (keyWord.isNullOrEmpty()) {
                pkg
            } else {
                pkg.filterIsInstance<HSKPackage>().filter { hskPackage ->
                    hskPackage.label?.lowercase()
                        ?.contains(keyWord.lowercase()) == true
                }.toMutableList()
            }
        }
    }

    override fun onDestroy() {
        // Runs in onDestroy rather than onDestroyView, so the view models and the IO scope outlive
        // view recreation.
        hskViewModel?.clearDisposable()
        hskHistoryViewModel?.clearDisposable()
        scope.cancel()
        super.onDestroy()
    }

    private fun showLoading() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        binding.constraintContent.visibility = View.GONE
        context?.let { c ->
            Glide.with(c).asGif().load(R.drawable.loading).placeholder(R.drawable.loading)
                .into(binding.imgPlaceHolder)
        }
        binding.tvPlaceHolderAction.visibility = View.GONE
        binding.tvPlaceHolder.text = getString(R.string.loading)
    }

    private fun hidePlaceHolder() {
        binding.lnPlaceHolder.visibility = View.GONE
        binding.constraintContent.visibility = View.VISIBLE
    }

    private fun showPlaceHolder() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        binding.constraintContent.visibility = View.GONE
        context?.let { c ->
            Glide.with(c).load(R.drawable.empty).into(binding.imgPlaceHolder)
        }

        binding.tvPlaceHolder.text = getString(R.string.no_data)

        binding.tvPlaceHolderAction.visibility = View.VISIBLE
        // Retry follows the same path as pull-to-refresh: reload, then force the refresh state.
        binding.tvPlaceHolderAction.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    initData()
                    binding.swipeToRefresh.isRefreshing = true
                }
            }, 0.96f)
        }
    }

    private fun downloadHSK(id: Int) {
        val downloadStr = getString(R.string.downloading)
        context?.let { c ->
            loadingDialog = SimpleAlert.showLoadingDialog(downloadStr, c)

            prefHelper?.let { p ->
                if (!p.isMaxPing) {
                    SimpleAlert.showAlert(c,
                        getString(R.string.premium_only),
                        getString(R.string.update_premium_to_use_this_feature),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        null,
                        object : VoidCallback {
                            override fun execute() {
                                PremiumBSDF.newInstance().apply {
                                    this.isShowFull = true
                                    this.show(this@HSKFragment.childFragmentManager, this.tag)
                                }
                            }
                        })

                    return
                }
            }

            // A null prefHelper skips the premium check but also gives a null token, so the dialog
            // is dismissed with no download.
            val token = prefHelper?.userProfile?.token
            token?.let { t ->
                hskHistoryViewModel?.let { viewModel ->
                    hskViewModel?.let { vm ->
                        val lang = prefHelper?.dbLanguage ?: "en"
                        // A null download result skips saving; a saved result reaches
                        // downloadHSKStateLiveData, which closes the dialog.
                        vm.downLoadHSKAttachmentFile(c, t, lang, id)?.apply {
                            viewModel.saveHSKExamData(this, id)
                        }
                    }
                }
            } ?: loadingDialog?.dismiss()
        }
    }

    /**
     * Search replaces the tab list and download button; hideSearch restores both when the search
     * view closes.
     */
    internal fun showSearch() {
        binding.searchViewHSK.visibility = View.VISIBLE
        binding.rvTabs.visibility = View.GONE
        binding.imgDownload.visibility = View.GONE
        binding.searchViewHSK?.requestFocusFromTouch()
        binding.searchViewHSK.isIconified = false
        context?.let {
            ApplicationUtils.showSoftKeyboard(it, binding.searchViewHSK)
        }
    }

    private fun hideSearch() {
        binding.rvTabs.visibility = View.VISIBLE
        binding.imgDownload.visibility = View.VISIBLE
        binding.searchViewHSK.visibility = View.GONE
        ApplicationUtils.hideSoftKeyboard(activity)
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.LOGOUT -> {
                // Logout clears the history view model's data; login reruns the loading chain from
                // the answer history.
                hskHistoryViewModel?.clearData()
            }

            EventState.LOGIN -> {
                initData()
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Resetting the flag makes the next view's first resume register observers again against
        // its new viewLifecycleOwner.
        isViewObserved = false
    }

    companion object {
        private const val CACHE = 1
    }
}
