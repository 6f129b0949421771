/*
 * Shows a captured photo, lets the user crop it or pick words on it, runs text recognition on it,
 * and looks up the picked text through a shared SearchViewModel. newInstance stores the image path
 * in the arguments. onViewCreated reads it, and initUI decodes the bitmap and wires up the views.
 * The scan button calls scan, which sizes markView through showScanView and then recognises text
 * either through GetWordByImageHelper or on the device, drawing the results on markView.
 * MarkListener callbacks send the chosen text to getWordOCR, and the observer registered in
 * onCreate renders the word, its pronunciation and its short meaning. size and ratio are set
 * before each scan and scale the recognised boxes.
 */
package ai.dunno.dict.camera

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.camera.model.TextAnnotations
import ai.dunno.dict.camera.utils.OfflineTextRecognition
import ai.dunno.dict.camera.view.MarkWordImageView
import ai.dunno.dict.databinding.FragmentDetectBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.google.admob.AdsInterval
import ai.dunno.dict.listener.PictureTakenCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.async.GetWordByImageHelper
import ai.dunno.dict.viewmodel.SearchViewModel
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Receives text picked on markView through MarkListener and handles every button tap in onClick.
 */
class DetectFragment : BaseFragment(), MarkWordImageView.MarkListener, View.OnClickListener {

    private var _binding: FragmentDetectBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the observer and async callbacks check
     * _binding or isSafe before using it.
     */
    private val binding get() = _binding!!

    /**
     * Set only when the host activity implements PictureTakenCallback; otherwise the back button
     * does nothing.
     */
    private var captureCallback: PictureTakenCallback? = null

    private var imagePath = ""
    /**
     * HTML for the word line: the bold search text, plus the gray bracketed pronunciation when the
     * first result has one.
     */
    private var textTranslate = ""
    private var textMean = ""
    /**
     * Plain short meaning of the first result; the speak button may read it instead of the search
     * text.
     */
    private var mean = ""
    /**
     * Real display size in pixels, filled in initUI; x sets markView's width and y sets the scan
     * line's height.
     */
    private var size = Point()
    /**
     * Display width divided by scanned bitmap width, passed to reDraw to scale boxes; a 1080 px
     * wide screen and a 2160 px wide bitmap give 0.5.
     */
    private var ratio = 0f

    var bitmap: Bitmap? = null
    private var scanAnimation: Animation? = null
    var searchViewModel: SearchViewModel? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var speakTextHelper: SpeakTextHelper? = null
    private var snackbar: Snackbar? = null

    private var checkInternetCallback: VoidCallback? = null

    /**
     * Created only on the first offline scan.
     */
    private val textRecognition: OfflineTextRecognition by lazy { OfflineTextRecognition() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PictureTakenCallback) {
            this.captureCallback = context
        }
    }

    override fun onDetach() {
        this.captureCallback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        speakTextHelper = SpeakTextHelper.newInstance(requireActivity())
        // Scoped to the activity, so the same instance is returned to anything in that activity
        // asking for SearchViewModel.
        searchViewModel = ViewModelProviders.of(requireActivity())[SearchViewModel::class.java]
        // Observes with the fragment as owner from onCreate, so results can arrive while no view
        // exists; hence the _binding check.
        searchViewModel?.getWordResult()?.observe(this, { listWord ->
            if (_binding == null) return@observe
            val searchText = this@DetectFragment.searchViewModel?.searchText ?: ""

            textTranslate = "<b>$searchText</b>"
            textMean = ""
            mean = ""
            binding.textWord.text = StringHelper.formatHTMLCharsequence(textTranslate)
            binding.textWord.invalidate()

            // A null list shows the placeholder string and returns before stopScanAnimation, so
            // the scan line keeps moving.
            if (listWord == null) {
                binding.textMean.text = resources.getString(R.string.dot3)
                return@observe
            }

            // An empty list shows the note in red, and also leaves the animation running.
            if (listWord.isEmpty()) {
                val note = resources.getString(R.string.you_need_download_gg_trans_offline)
                val text = "<font color=\"red\">$note</font>"
                binding.textMean.text = StringHelper.formatHTMLCharsequence(text)
                return@observe
            }

            // Only the first word of the list is shown; its pronunciation is appended only when it
            // is non-null and non-empty.
            val shortMean = listWord[0].getShortMeanLimit(0)
            mean = shortMean
            val pronunce = listWord[0].pronounceStr
            val finalPronounce = pronunce?.takeIf { pronunce.isNotEmpty() }

            finalPronounce?.let { finalPronounce ->
                textTranslate = "$textTranslate <font color=\"gray\">[$finalPronounce]</font>"
            }

            binding.textWord.text = StringHelper.formatHTMLCharsequence(textTranslate)

            binding.textMean.text = shortMean
            binding.textMean.invalidate()
            binding.textWord.invalidate()
            stopScanAnimation()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container; the host attaches the returned root.
        _binding = FragmentDetectBinding.inflate(this.layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All listeners and initUI depend on arguments; without them the screen stays unwired.
        arguments?.let {
            imagePath = it.getString("PATH") ?: ""

            checkInternetCallback = object : VoidCallback {
                override fun execute() {
                    if (!NetworkHelper.isInternet(context) && isSafe()) {
                        Toast.makeText(context, getString(R.string.cant_download_data), Toast.LENGTH_SHORT).show()
                        stopScanAnimation()
                    }
                }
            }

            binding.btnBack.setOnClickListener(this)
            binding.btnSelectAll.setOnClickListener(this)
            binding.btnDetailMean.setOnClickListener(this)
            binding.btnSpeakWord.setOnClickListener(this)
            binding.btnScan.setOnClickListener(this)

            initUI()
            if (activity != null) {
                // The same isMaxPing flag that unlocks offline scanning also skips the interval
                // ad.
                if (prefHelper?.isMaxPing == true) return
                AdsInterval(requireActivity(), childFragmentManager).forceShowIntervalAds()
            }
        }
    }

    private fun initUI() {
        // Decoded synchronously from the stored path; decodeFile yields null for an unreadable
        // file, which the next check turns into a toast.
        bitmap = BitmapFactory.decodeFile(imagePath)

        if (context == null || bitmap == null) {
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            return
        }

        if (activity == null || !isSafe()) {
            return
        }

        compositeDisposable = CompositeDisposable()
        size = Point()
        // getRealSize includes the system bars, so the scan line spans the full physical height.
        requireActivity().windowManager.defaultDisplay.getRealSize(size)
        binding.viewScan.layoutParams.height = size.y

        scanAnimation = AnimationUtils.loadAnimation(context, R.anim.scan)

        binding.btnSelectAll.visibility = View.GONE

        binding.cropView.setImageBitmap(bitmap)
        binding.markView.setImageBitmap(bitmap)

        // Opens an edit dialog prefilled with the current search text and re-runs the lookup only
        // when the edited text differs.
        binding.lnEdit.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v,object : VoidCallback{
                override fun execute() {
                    if (isSafe()) {
                        context?.let {
                            val df = SimpleEditTextDF.newInstance(it)
                            df.setDialogTitle(SpannableString(getString(R.string.edit_scan)))
                            df.setDoneClickListener { text ->
                                if (text != searchViewModel?.searchText) {
                                    searchViewModel?.getWordOCR(text)
                                }
                                true
                            }
                            val searchText = searchViewModel?.searchText ?: ""
                            df.setEditText(searchText)
                            df.show()
                        }
                    }
                }
            }, 0.96f)
        }

        // Cropping defaults to on when there is no preference helper.
        val isHasCrop = prefHelper?.isCameraCrop ?: true

        binding.switchCrop.isChecked = isHasCrop
        showHideCropView(isHasCrop)

        // Tapping the row flips the preference and updates the switch; because the checked state
        // changes, the switch listener also runs and stores the same value again.
        binding.layoutCrop.setOnClickListener {
            prefHelper ?: return@setOnClickListener
            prefHelper!!.isCameraCrop = !prefHelper!!.isCameraCrop
            binding.switchCrop.isChecked = prefHelper!!.isCameraCrop
            showHideCropView(prefHelper!!.isCameraCrop)
        }

        binding.switchCrop.setOnCheckedChangeListener { _, isChecked ->
            prefHelper!!.isCameraCrop = isChecked
            showHideCropView(prefHelper!!.isCameraCrop)
        }

        binding.textWord.movementMethod = ScrollingMovementMethod.getInstance()
        binding.textMean.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun startScanAnimation() {
        if (!isSafe()) return
        binding.viewScan.visibility = View.VISIBLE
        binding.viewScan.startAnimation(scanAnimation)
    }

    private fun stopScanAnimation() {
        if (!isSafe()) return
        binding.viewScan.visibility = View.GONE
        binding.viewScan.clearAnimation()
    }

    /**
     * showScanView runs before any branch, so markView is sized and shown even when the premium
     * alert ends the offline path.
     */
    private fun scan(tempBitmap: Bitmap, isOnline: Boolean) {
        showScanView(tempBitmap)

        if (isOnline) {
            onlineScanImage(tempBitmap)
        } else {
            // Offline recognition runs only when isMaxPing is true; everyone else gets the premium
            // alert.
            if (prefHelper?.isMaxPing == true) {
                offlineScanImage(tempBitmap)
            } else {
                context ?: return
                SimpleAlert.showAlert(context!!, getString(R.string.premium_only),
                    getString(R.string.update_premium_scan_offline))
            }
        }
    }

    private fun showScanView(tempBitmap: Bitmap) {
        // only scan 1 picture
        binding.btnSelectAll.visibility = View.VISIBLE
        // Hiding the scan and crop controls leaves the snackbar's rescan action as the only way to
        // scan again.
        binding.btnScan.visibility = View.GONE
        binding.layoutCrop.visibility = View.GONE

        showHideCropView(false)

        binding.markView.setImageBitmap(tempBitmap)
        binding.markView.layoutParams.width = size.x
        // Keeps the bitmap's aspect ratio at full screen width; for a 1080 px screen and an
        // 800×600 bitmap, 1080*600/800 = 810 px tall, using integer division after the
        // multiplication.
        binding.markView.layoutParams.height = size.x * tempBitmap.height / tempBitmap.width
        binding.markView.setOnMarkChangeListener(this)

        // With the same numbers, 1080f / 800 gives a ratio of 1.35.
        ratio = size.x.toFloat() / tempBitmap.width
    }

    private fun showHideCropView(isShow: Boolean) {
        binding.cropView.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.markView.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    private fun onlineScanImage(tempBitmap: Bitmap) {
        startScanAnimation()
        getBaseString(tempBitmap)
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread; its
     * disposable joins compositeDisposable so onDestroy can cancel it.
     */
    private fun getBaseString(bitmap: Bitmap) {
        GetWordByImageHelper.getData(bitmap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<TextAnnotations>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable?.add(d)
                }

                override fun onSuccess(textAnnotations: List<TextAnnotations>) {
                    if (!isSafe()) return

                    if (textAnnotations.isNotEmpty()) {
                        binding.markView.reDraw(textAnnotations, ratio)
                        Toast.makeText(context, getString(R.string.hint_use_vision), Toast.LENGTH_LONG).show()
                    } else {
                        // An empty result falls back to on-device recognition, which here runs
                        // whatever isMaxPing is.
                        offlineScanImage(bitmap)
                    }
                    stopScanAnimation()
                }

                override fun onError(e: Throwable) {
                    stopScanAnimation()
                    // Any failure of the request also falls back to on-device recognition.
                    offlineScanImage(bitmap)
                }
            })
    }

    /**
     * The subscription joins compositeDisposable; an empty list or an error shows the no-result
     * snackbar with a rescan action.
     */
    private fun offlineScanImage(tempBitmap: Bitmap) {
        compositeDisposable?.add(textRecognition.processBitmap(tempBitmap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ textList ->
                if (_binding == null || !isSafe()) return@subscribe
                if (binding.markView != null) {
                    if (textList.isNotEmpty()) {
                        binding.markView.reDraw(textList, ratio)
                        Toast.makeText(context, getString(R.string.hint_use_vision), Toast.LENGTH_LONG).show()
                    } else {
                        showSnackbar(tempBitmap, resources.getString(R.string.no_result))
                    }
                } else {
                    showSnackbar(tempBitmap, resources.getString(R.string.no_result))
                }
                stopScanAnimation()
            }, {
                stopScanAnimation()
                showSnackbar(tempBitmap, resources.getString(R.string.no_result))
            })
        )
    }

    /**
     * Non-empty marked text becomes the search text and starts a lookup whose result the onCreate
     * observer renders; empty text hides the bottom panel.
     */
    override fun onMarkChange(s: String?) {
        s ?: return

        if (s.isNotEmpty()) {
            binding.textMean.text = "..."
            binding.textWord.text = s
            searchViewModel?.searchText = s
            searchViewModel?.getWordOCR(s)
            binding.linearBottom.visibility = View.VISIBLE
        } else {
            binding.linearBottom.visibility = View.GONE
        }
    }

    /**
     * Handles the text returned by markView's getFullText after the select-all button, in the same
     * way as a marked word.
     */
    override fun onGetFullTextSuccess(s: String?) {
        s ?: return
        if (s.isNotEmpty()) {
            binding.textMean.text = "..."
            binding.textWord.text = s
            searchViewModel?.searchText = s
            searchViewModel?.getWordOCR(s)
            binding.linearBottom.visibility = View.VISIBLE
        } else {
            binding.linearBottom.visibility = View.GONE
        }
    }

    /**
     * Only shows placeholders while a selection is in progress; no lookup starts here.
     */
    override fun onMarkSelected(s: String?) {
        s ?: return

        if (s.isNotEmpty()) {
            binding.textMean.text = "..."
            binding.textWord.text = "..."
            binding.linearBottom.visibility = View.VISIBLE
        } else {
            binding.linearBottom.visibility = View.GONE
        }
    }

    /**
     * show snackbar with a rescan action
     */
    private fun showSnackbar(bitmap: Bitmap?, mes: String) {
        if (view == null || bitmap == null) return
        // Stays for 10000 ms; the rescan action checks connectivity with isInternet, while the
        // scan button uses isNetWork.
        snackbar = Snackbar.make(binding.relaHeader, mes, 10000).setAction(
            resources.getString(R.string.rescan)
        ) { scan(bitmap, NetworkHelper.isInternet(context)) }
        snackbar?.view?.setBackgroundColor(resources.getColor(R.color.mColorDarkRed))
        snackbar?.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                captureCallback?.onBack()
                return
            }
            R.id.btn_select_all -> {
                binding.markView?.getFullText()
                return
            }
            R.id.btn_scan -> {
                // Scans the cropped image when cropping is on or there is no preference helper,
                // and the whole bitmap otherwise.
                var tempBitmap = bitmap

                tempBitmap = if (prefHelper == null || prefHelper!!.isCameraCrop) {
                    binding.cropView.croppedImage
                } else bitmap

                if (context == null || tempBitmap == null) return
                scan(tempBitmap, NetworkHelper.isNetWork(context))
                return
            }
            R.id.btn_detail_mean -> {
                // Opens DetailActivity with the search text as QUERY and PAGE 0, skipping empty
                // text or the "..." placeholder.
                var textMean = searchViewModel?.searchText

                if (textMean.isNullOrEmpty() || textMean == "...") {
                    return
                }

                val intentToDetail = Intent(context, DetailActivity::class.java)
                intentToDetail.putExtra("QUERY", textMean)
                intentToDetail.putExtra("PAGE", 0)

                startActivity(intentToDetail)

                return
            }
            R.id.btn_speak_word -> {
                val mTextSpeak = searchViewModel?.searchText ?: return
                // When the search text contains Vietnamese, it is spoken only if the meaning also
                // contains Vietnamese; otherwise the meaning is spoken. Text without Vietnamese is
                // spoken as is.
                val textToSpeech = if (StringHelper.containVietnamese(mTextSpeak)) {
                    if (StringHelper.containVietnamese(mean)) mTextSpeak else mean
                } else mTextSpeak

                if (textToSpeech.isNullOrEmpty() || textToSpeech == "...") {
                    return
                }

                // Acts as a toggle: a tap while playing stops speech and restores the speaker
                // icon; otherwise the text is spoken with all spaces removed.
                speakTextHelper?.apply {
                    if (isPlaying) {
                        stop()
                        binding.btnSpeakWord.setImageResource(R.drawable.speaker)
                    } else speakText(textToSpeech.replace(" ", ""), null, binding.btnSpeakWord)
                }
                return
            }
            else -> {
            }
        }
    }

    /**
     * Clearing compositeDisposable disposes pending recognition so its callbacks never reach a
     * destroyed fragment.
     */
    override fun onDestroy() {
        snackbar?.dismiss()
        compositeDisposable?.clear()
        speakTextHelper?.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding lets the observer and async callbacks see that no view exists.
        _binding = null
    }

    companion object {

        /**
         * newInstance DetectFragment
         * @param path image path in storage
         */
        fun newInstance(path: String) : DetectFragment {
            val args = Bundle()
            args.putString("PATH", path)

            val fragment = DetectFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
