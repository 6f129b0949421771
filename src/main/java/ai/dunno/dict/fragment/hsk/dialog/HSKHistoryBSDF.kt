/*
 * Shows a full-screen sheet with the user's HSK answer history. When the view is created, it
 * fetches both view models, puts up a loading placeholder and starts observing the exam data. Each
 * non-null exam builds the list adapter. The answer list, observed from inside that exam observer,
 * replaces the placeholder with the list when it has entries, or with an empty-state message
 * otherwise. Tapping back plays an animation and then closes the sheet.
 */
package ai.dunno.dict.fragment.hsk.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.hsk_exam.HistoryHSKAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfHistoryHskBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class HSKHistoryBSDF : BaseFullScreenBSDF() {
    private var _binding: BsdfHistoryHskBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is cleared in
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private var hskViewModel: HSKViewModel? = null
    /**
     * Coroutines started in this scope run on the IO dispatcher and are cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var hskHistoryViewModel: HSKHistoryViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BsdfHistoryHskBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models must be set before setupViewModel reads them. setupView runs first so
        // the loading state is showing while the data arrives.
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        hskViewModel = HSKViewModel.getInstance(this)

        setupView()
        setupViewModel()
    }

    private fun setupView() {
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(
                it,
                object : VoidCallback {
                    override fun execute() {
                        dismiss()
                    }
                },
                0.96f,
            )
        }
        showLoading()
    }

    private fun setupViewModel() {
        hskViewModel?.hskExamData?.observe(viewLifecycleOwner) { exam ->

            if (exam != null) {
                binding.rvHistory.run {
                    // The HSK level passed to the adapter falls back to 1 when the exam has none.
                    // The adapter's callback finishes the hosting activity, not just this sheet.
                    adapter =
                        HistoryHSKAdapter(
                            context,
                            exam,
                            exam.indexHSK ?: 1,
                            { activity?.finish() },
                        )
                    layoutManager = LinearLayoutManager(context)
                }
            }

            // Answers are observed only after the exam data has emitted, whether or not that exam
            // was null, so the loading placeholder stays until then. A null list and an empty list
            // both lead to the empty-state placeholder.
            hskHistoryViewModel
                ?.hskAnswerLiveData
                ?.observe(viewLifecycleOwner) { list ->
                    if (!list.isNullOrEmpty()) {
                        binding.rvHistory.replaceData(list)
                        hidePlaceHolder()
                    } else {
                        showPlaceHolder()
                    }
                }
        }
    }

    private fun showLoading() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        binding.rvHistory.visibility = View.GONE
        context?.let {
            // The loading drawable is loaded as an animated GIF. The same drawable is shown as the
            // placeholder while Glide decodes it.
            Glide
                .with(it)
                .asGif()
                .load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(binding.imgPlaceHolder)
        }
        binding.tvPlaceHolder.text = getString(R.string.loading)
    }

    private fun hidePlaceHolder() {
        binding.lnPlaceHolder.visibility = View.GONE
        binding.rvHistory.visibility = View.VISIBLE
    }

    private fun showPlaceHolder() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        binding.rvHistory.visibility = View.GONE
        context?.let {
            Glide
                .with(it)
                .load(R.drawable.empty)
                .into(binding.imgPlaceHolder)
        }
        binding.tvPlaceHolder.text = getString(R.string.no_data)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
