/*
 * Shows one news article in a full-screen bottom sheet: the text is rendered as HTML in a WebView,
 * with the sheet's word wrapped in a highlight span, alongside an optional audio player and a
 * quick-search card for text the reader selects. executeTask copies the `news` fields into local
 * strings, prepares a MediaPlayer when an audio path exists, and then has loadContent build the
 * page through HtmlHelper. Script in the page calls back through JavaScriptInterface. A text
 * selection positions the card and looks the text up either in the English dictionary repository
 * or in the local word helper, with a translation as fallback. Video play and pause events in the
 * page pause or resume the MediaPlayer. The button handlers, the speech helper, the video
 * callbacks and the once-a-second seek bar ticker all share the audio state in `mp`, `isPlayAudio`
 * and `isPlayVideo`, and onDestroyView tears all of it down.
 */
package ai.dunno.dict.fragment.dialog.word_tag

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.api.dictionary.DictionaryRepository
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.custom.furigana.HtmlHelper
import ai.dunno.dict.custom.furigana.JavaScriptInterface
import ai.dunno.dict.custom.furigana.MyChromeClient
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfDetailNewsBinding
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.TextSelectCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.News
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.async.GetTranslateHelper
import ai.dunno.dict.viewmodel.SearchViewModel
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale

/**
 * Full-screen sheet for one article. `word` is highlighted in the page and shown in the title, and
 * `onDismiss` runs after the dialog closes. The class implements OnPreparedListener so that it can
 * register itself on each new MediaPlayer it builds.
 */
class DetailNewsBSDF(
    private var word: String = "",
    private val onDismiss: (() -> Unit)? = null,
) : BaseFullScreenBSDF(), MediaPlayer.OnPreparedListener {

    /**
     * Set up for binding view of fragment
     */
    private var _binding: BsdfDetailNewsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Must be assigned before the view is created, because onViewCreated calls executeTask right
     * away. If it is still null at that point, only the no-data or no-internet placeholder is
     * shown.
     */
    var news: News? = null
    private var adsBanner: AdsBanner? = null
    private var htmlHelper: HtmlHelper? = null
    private var historyDatabase: HistorySQLiteDB? = null
    private var getTranslateHelper: GetTranslateHelper? = null
    private var speakTextHelper: SpeakTextHelper? = null

    /**
     * Result of the latest quick search. Both lookup branches, createWord and the translation
     * callbacks write it, and handleWord renders it.
     */
    private var wordQuickSearch: Word? = null
    private var searchViewModel: SearchViewModel? = null

    /**
     * Selects the source requestQuickSearch uses; only changeSelectButtonSelect assigns it, so the
     * button styling and the source stay in step.
     */
    private var currentQuickSearchType = DictQuickSearchType.CURRENT
    /**
     * Trimmed text of the latest page selection; lookup, speech, copy and the detail search all
     * read it.
     */
    var textSelection = ""


    /**
     * Data source for the next MediaPlayer built by initAudio; hideAudioLayout resets it to ""
     * each time an article is loaded.
     */
    private var convertedAudioUrl: String? = null
    /**
     * Either "" or the article's video URL, handed to HtmlHelper when the page is built.
     */
    private var convertedVideoUrl: String? = null
    var mp: MediaPlayer? = null
    /**
     * True between the page's play-video and pause-video callbacks. While it is set, starting the
     * audio also asks the page to toggle its video, so that the two do not play together.
     */
    private var isPlayVideo = false
    /**
     * Marks audio that was playing when a video started and was paused for it; onPauseVideo and
     * the speech helper callback resume playback only while this is set.
     */
    var isPlayAudio = false

    /**
     * Copied from `news` by executeTask; loadContent then rewrites title and body with highlight
     * spans before building the page.
     */
    private var textTitle = ""
    private var textBody: String? = ""
    private var pubdate = ""
    private var imageUrl = ""
    private var sourceName = ""
    private var sourceLink = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfDetailNewsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DisableDrag is passed as the dialog style so that the sheet is not drag-dismissed.
        setStyle(STYLE_NORMAL, R.style.DisableDrag)
        // A sheet that the system recreated has none of what its caller handed in, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        htmlHelper = HtmlHelper(requireActivity())
        // Resumes the audio only when isPlayAudio marks it as paused and the player is currently
        // stopped, then clears the flag.
        speakTextHelper = SpeakTextHelper.newInstance(requireActivity()) {
            if (isPlayAudio) {
                if (mp?.isPlaying == false) playPauseAudio()
                isPlayAudio = false
            }
        }
        historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
        searchViewModel = ViewModelProviders.of(requireActivity()).get(
            SearchViewModel::class.java
        )
        // The first callback turns a translation into a one-meaning Word through createWord, where
        // "error" or empty text becomes the not-found message. The second stores pronunciation
        // text on the current word and renders it.
        getTranslateHelper = GetTranslateHelper(
            object : StringCallback {
                override fun execute(str: String) {
                    createWord(str)
                }
            },
            object : StringCallback {
                override fun execute(str: String) {
                    // Pronunciation text that arrives when no word has been built yet is dropped.
                    if (wordQuickSearch == null) return
                    wordQuickSearch?.pronounceAuto = str
                    handleWord(wordQuickSearch!!)
                }
            },
            null,
            false
        )
        // initView installs the WebView client and the JS interface before executeTask loads the
        // page, so that onPageFinished can swap out the loading placeholder.
        initView()
        executeTask()
        initAds()
    }

    private fun initView(){
        binding.tvTitle.text = "Daily News: $word"
        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
        // Converts a 4dp corner radius to pixels for Glide's RoundedCorners transform.
        val radius = Converter.dp2px(4f, context)
        Glide.with(requireActivity()).load(R.drawable.ic_easy_english)
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(radius))
            )
            .into(binding.imgTodai)
        // Tapping the logo reruns executeTask, which reloads the same article and rebuilds its
        // audio player.
        binding.imgTodai.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    executeTask()
                }
            }, 0.96f)
        }
        setupWebView()
        setupClickEvent()
        setupQuickSearch()
    }

    private fun initAds() {
        // No banner is built without an activity or preferences, or when isMaxPing is set.
        if (activity == null || prefHelper == null || prefHelper!!.isMaxPing) return
        adsBanner = AdsBanner(requireActivity(), lifecycle)
        adsBanner!!.createBanner(
            binding.layoutAds.adsView,
            false
        )
    }

    /**
     * Hides the WebView until onPageFinished calls hidePlaceHolder.
     */
    private fun showLoading(){
        binding.layoutPlaceHolder.root.visibility = View.VISIBLE
        Glide.with(requireActivity()).asGif()
            .load(R.drawable.loading)
            .placeholder(R.drawable.loading)
            .into(binding.layoutPlaceHolder.ivPlaceHolder)
        binding.layoutPlaceHolder.tvPlaceHolder.text = getString(R.string.loading)
        binding.newsWv.visibility = View.GONE
    }

    private fun hidePlaceHolder(){
        binding.layoutPlaceHolder.root.visibility = View.GONE
        binding.newsWv.visibility = View.VISIBLE
    }
    /**
     * Chooses between the empty-data and no-internet images by checking the network at the moment
     * it is called.
     */
    private fun showPlaceHolder() {
        binding.layoutPlaceHolder.root.visibility = View.VISIBLE
        if (NetworkHelper.isNetWork(context)) {
            Glide.with(requireActivity()).asGif()
                .load(R.drawable.empty)
                .placeholder(R.drawable.empty)
                .into(binding.layoutPlaceHolder.ivPlaceHolder)
            binding.layoutPlaceHolder.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            Glide.with(requireActivity()).asGif()
                .load(R.drawable.nointernet)
                .placeholder(R.drawable.nointernet)
                .into(binding.layoutPlaceHolder.ivPlaceHolder)
            binding.layoutPlaceHolder.tvPlaceHolder.text =
                getString(R.string.no_internet_connection)
        }
        binding.newsWv.visibility = View.GONE
    }

    /**
     * Returns early to the placeholder when there is no article or no body. Otherwise the fields
     * are filled, the video URL is set before loadContent because it goes into the HTML, and the
     * audio player is only rebuilt when an audio path exists.
     */
    fun executeTask() {
        if (news == null) {
            showPlaceHolder()
            return
        }
        showLoading()
        // With a null body, the loading view shown just before is replaced by the placeholder.
        val body = news!!.value.body ?: run{
            showPlaceHolder()
            return
        }
        textTitle = news!!.value.title
        textBody = body
        pubdate = news!!.key
        checkHasVideo(news!!.value.video)
        val audioUrl = news!!.value.audio
        if (audioUrl != null) {
            // The article's audio value is a relative path and is joined to a fixed base before
            // the player is prepared.
            checkHasAudio("https://admin.dailynews.example/$audioUrl")
        }
        // A missing image becomes "", so that HtmlHelper never receives null for it.
        imageUrl = news!!.value.image ?: ""
        sourceName = news!!.value.source
        sourceLink = news!!.value.link

        loadContent()
    }

    /**
     * Highlights the sheet's word only where it stands alone between two tags. For "cat",
     * "<b>cat</b>" becomes "<b><span class='yellow'>cat</span></b>", while "a cat sat" is left
     * unchanged. The word is used as a regex pattern, and the contains check is a plain substring
     * test, so passing the check does not mean a replacement happens.
     */
    private fun loadContent() {
        var tmpStr: String

        if (textTitle.contains(word)) {
            tmpStr = ">$word<"
            val replace = "><span class='yellow'>$word</span><"
            textTitle = textTitle.replace(tmpStr.toRegex(), replace)
        }
        if (textBody?.contains(word) == true) {
            tmpStr = ">$word<"
            val replace = "><span class='yellow'>$word</span><"
            textBody = textBody?.replace(tmpStr.toRegex(), replace)
        }
        if (textTitle.contains(word)) {
            tmpStr = ">$word<"
            val replace = "><span class='yellow'>$word</span><"
            textTitle = textTitle.replace(tmpStr.toRegex(), replace)
        }
        if (textBody?.contains(word) == true) {
            tmpStr = ">$word<"
            val replace = "><span class='yellow'>$word</span><"
            textBody = textBody?.replace(tmpStr.toRegex(), replace)
        }
        val str = htmlHelper!!.stringContentNews(
            textTitle, textBody, pubdate, imageUrl,
            convertedVideoUrl, sourceName, sourceLink
        )
        // With a null base URL, any link the user follows goes through shouldOverrideUrlLoading
        // below.
        binding.newsWv.loadDataWithBaseURL(null, str, "text/html", "utf-8", null)
    }

    private fun checkHasVideo(videoUrl: String?) {
        // Null and empty both become "".
        convertedVideoUrl = if (videoUrl.isNullOrEmpty()) "" else videoUrl
    }

    /**
     * Always stops playback and hides the audio bar first. With no network, or with an empty URL,
     * no player is built, so the bar stays hidden, because only onPrepared makes it visible again.
     */
    private fun checkHasAudio(audioUrl: String) {
        hideAudioLayout()
        val isNetWork = NetworkHelper.isNetWork(requireActivity())
        if (audioUrl.isEmpty()) return
        if (isNetWork) setupAudioUrl(audioUrl)
    }

    /**
     * JavaScript must be on for the page to reach the "JSInterface" bridge. Dropping the
     * user-gesture rule lets page media start without a tap.
     */
    private fun setupWebView() {
        val webSettings = binding.newsWv.settings
        webSettings.javaScriptEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.allowFileAccess = true
        binding.newsWv.webChromeClient = MyChromeClient(requireActivity())
        binding.newsWv.setBackgroundColor(Color.TRANSPARENT)
        binding.newsWv.addJavascriptInterface(
            JavaScriptInterface(
                onHighlightClicked,
                onPlayVideo,
                onPauseVideo,
                onSelectText
            ), "JSInterface"
        )
        binding.newsWv.webViewClient = object : WebViewClient() {
            // URLs containing "android_asset" keep loading inside the WebView. Any other URL is
            // handed to an external app through ACTION_VIEW, and returning true stops the WebView
            // from loading it itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("android_asset")) return false
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Swaps the placeholder for the page and asks the WebView to re-measure now that
                // its content has loaded.
                hidePlaceHolder()
                binding.newsWv.requestLayout()
            }
        }
    }

    /**
     * Language codes containing "en" or "zh" hide the current-language button and start on ENEN.
     * Other codes start on CURRENT, with the button labelled by a flag and the uppercased code;
     * "vi", for example, gives a label ending in " VI". Codes with no flag get a label with an
     * empty flag and a leading space.
     */
    private fun setupCurrentLang() {
        val lang = prefHelper?.dbLanguage ?: "en"
        val isLatinLang = lang.contains("en") || lang.contains("zh")
        if (isLatinLang) {
            changeSelectButtonSelect(DictQuickSearchType.ENEN)
        } else {
            changeSelectButtonSelect(DictQuickSearchType.CURRENT)
        }
        val flagEmoji = when {
            lang.contains("vi") -> "\uD83C\uDDFB\uD83C\uDDF3" //vi
            lang.contains("ja") -> "\uD83C\uDDEF\uD83C\uDDF5" //ja
            lang.contains("ko") -> "\uD83C\uDDF0\uD83C\uDDF7" //ko
            else -> ""
        }

        binding.layoutFastSearch.btnCurrent.text = "$flagEmoji ${lang.uppercase()}"
        binding.layoutFastSearch.btnCurrent.visibility = if (isLatinLang) View.GONE else View.VISIBLE
        binding.layoutFastSearch.viewDividerCurrent.visibility = if (isLatinLang) View.GONE else View.VISIBLE
    }

    /**
     * Each button switches the source and immediately reruns the lookup for the current selection.
     */
    private fun setupQuickSearch() {
        setupCurrentLang()

        binding.layoutFastSearch.btnCurrent.setOnClickListener {
            changeSelectButtonSelect(DictQuickSearchType.CURRENT)
            requestQuickSearch()
        }
        // btnJaja always carries a fixed EN label and selects the ENEN source.
        binding.layoutFastSearch.btnJaja.text =
            "\uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F EN"
        binding.layoutFastSearch.btnJaja.setOnClickListener {
            changeSelectButtonSelect(DictQuickSearchType.ENEN)
            requestQuickSearch()
        }
    }

    /**
     * The selected button is drawn bold in colorTypeExample and the other in normal dark gray;
     * only these two buttons exist, so exactly one of them looks selected.
     */
    private fun changeSelectButtonSelect(type: DictQuickSearchType) {
        currentQuickSearchType = type
        val unColor = requireActivity().resources.getColor(R.color.colorTextDarkGray)
        val selectColor = requireActivity().resources.getColor(R.color.colorTypeExample)

        binding.layoutFastSearch.btnCurrent.setTextColor(if (type == DictQuickSearchType.CURRENT) selectColor else unColor)
        binding.layoutFastSearch.btnCurrent.setTypeface(
            null, if (type == DictQuickSearchType.CURRENT) Typeface.BOLD else Typeface.NORMAL
        )

        binding.layoutFastSearch.btnJaja.setTextColor(if (type == DictQuickSearchType.ENEN) selectColor else unColor)
        binding.layoutFastSearch.btnJaja.setTypeface(
            null, if (type == DictQuickSearchType.ENEN) Typeface.BOLD else Typeface.NORMAL
        )
    }

    /**
     * Shows the selection with a spinner while hiding the meanings. ENEN searches the English
     * repository asynchronously and keeps the entry whose word matches case-insensitively, so
     * "Run" matches "run". With no match or an error, it falls back to the not-found word. CURRENT
     * tries the local word helper synchronously first; on a miss, it cancels any pending
     * translation and translates from "en" to the database language, and the translation callbacks
     * finish the job.
     */
    private fun requestQuickSearch() {
        binding.layoutFastSearch.wordTv.text = textSelection
        binding.layoutFastSearch.meanTv.visibility = View.GONE
        binding.layoutFastSearch.fastSearchPb.visibility = View.VISIBLE
        binding.layoutFastSearch.tvHanzii.visibility = View.GONE

        when (currentQuickSearchType) {
            DictQuickSearchType.ENEN -> dictionaryRepository.searchWord(textSelection, "en", 1, 5, null)
                .applyScheduler(
                    onError = {
                        createWord("error")
                        handleWord(wordQuickSearch!!)
                    },
                    onSuccess = {
                        wordQuickSearch = it.result?.find { item ->
                            item.word.lowercase() == textSelection.lowercase()
                        } ?: run{
                            // createWord stores the fallback word itself
                            createWord("error")
                            wordQuickSearch
                        }
                        handleWord(wordQuickSearch!!)
                    }
                )
            else -> {
                wordQuickSearch = searchViewModel?.getWordHelper?.getWordByWord(
                    textSelection
                )
                if (wordQuickSearch != null) {
                    handleWord(wordQuickSearch!!)
                    return
                }
                // Missing preferences default the target language to "en".
                val currentLang = prefHelper?.dbLanguage ?: "en"
                getTranslateHelper?.clearDisposable()
                getTranslateHelper?.translate(
                    "en", currentLang, textSelection
                )
            }
        }
    }

    /**
     * The spinner is hidden before the empty check, so a word with no contents stops the spinner
     * but keeps the meanings hidden. The pronunciation prefers pronounceStr over pronounceAuto and
     * is wrapped as "<br>[...]"; "kæt" becomes "<br>[kæt]". Contents are joined with a blank line.
     * The word_qs_style arguments, in order, are the word colour, the text currently in wordTv,
     * the pronunciation colour and the pronunciation.
     */
    private fun handleWord(wordModel: Word) {
        binding.layoutFastSearch.fastSearchPb.visibility = View.GONE
        val contents = wordModel.contents
        if (contents.isNullOrEmpty()) return
        val messageBuilder = StringBuilder()
        val isDarkMode = prefHelper?.isNightMode ?: false
        var pronounceStr = wordModel.pronounceStr ?: wordModel.pronounceAuto ?: ""
        if (pronounceStr != "") pronounceStr = "<br>[$pronounceStr]"

        for (content in contents) {
            if (messageBuilder.isNotEmpty()) messageBuilder.append("<br><br>")
            messageBuilder.append(convertMeansWord(content, isDarkMode))
        }
        val wordStyle = String.format(
            getString(R.string.word_qs_style),
            if (isDarkMode) "#FF9800" else "#F44336",
            binding.layoutFastSearch.wordTv.text.toString(),
            if (isDarkMode) "#F5F5F5" else "#737373",
            pronounceStr
        )

        // API 24 and above take the flags overload; older versions fall back to the deprecated
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.layoutFastSearch.wordTv.text = Html.fromHtml(
                wordStyle, Html.FROM_HTML_MODE_COMPACT
            )
            binding.layoutFastSearch.meanTv.text = Html.fromHtml(
                messageBuilder.toString(), Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            @Suppress("DEPRECATION")
            binding.layoutFastSearch.wordTv.text = Html.fromHtml(wordStyle)

            @Suppress("DEPRECATION")
            binding.layoutFastSearch.meanTv.text = Html.fromHtml(messageBuilder.toString())
        }
        // The meanings and the tvHanzii view appear only once there is content to show.
        binding.layoutFastSearch.meanTv.visibility = View.VISIBLE
        binding.layoutFastSearch.tvHanzii.visibility = View.VISIBLE
    }

    /**
     * Returns "" when there are no means. The kind, if present, is always the first entry, so it
     * never gets the "<br><br>" prefix. For kind "noun" with means "a" and "b", the output is a
     * coloured kind line followed by two coloured mean lines, each of which starts with "<br>".
     * Colours switch with night mode.
     */
    private fun convertMeansWord(content: Word.Content, isNight: Boolean): String {
        if (content.means.isNullOrEmpty()) return ""
        val contentBuilder = StringBuilder()

        val meansHtmlColor = if (!isNight) "#A32B2E" else "#DCE775"
        val contentHtmlColor = if (!isNight) "#2196F3" else "#4DD0E1"

        if (!content.kind.isNullOrEmpty()) {
            contentBuilder.append(
                String.format(
                    "<font color = '%s'>%s</font>",
                    meansHtmlColor,
                    if (contentBuilder.isEmpty()) "\u2606 ${content.kind}" else "<br><br>\u2606 ${content.kind}"
                )
            )
        }
        for (means in content.means!!) {
            contentBuilder.append(
                String.format(
                    "<font color = '%s'>%s</font>",
                    contentHtmlColor,
                    if (contentBuilder.isEmpty()) " \u25C6 ${means.mean}" else "<br> \u25C6 ${means.mean}"
                )
            )
        }
        return contentBuilder.toString()
    }

    /**
     * Builds a Word for textSelection with one content holding one mean and no kind, so only the
     * mean line renders. "error" or empty input gives the formatted not-found message. The result
     * replaces wordQuickSearch.
     */
    private fun createWord(str: String) {
        wordQuickSearch = Word(0, textSelection, null)
        val contents: MutableList<Word.Content> = ArrayList()
        val content = Word.Content()
        val means: MutableList<Word.Mean> = ArrayList()
        val mean = Word.Mean()

        if (str == "error" || str.isEmpty()) mean.mean =
            String.format(getString(R.string.result_not_found), textSelection)
        else mean.mean = str
        means.add(mean)
        content.means = means
        contents.add(content)
        wordQuickSearch?.contentObj = contents
    }

    /**
     * Every new selection is stored with the current time and the "w" type.
     */
    private fun addHistory(converted: String) {
        historyDatabase?.handleHistory?.insertHistory(
            History(converted, System.currentTimeMillis(), "w")
        )
    }

    /**
     * Errors from setting the source or preparing are swallowed; onPrepared then never fires, so
     * the audio bar stays hidden.
     */
    private fun setupAudioUrl(audioUrl: String) {
        convertedAudioUrl = audioUrl
        try {
            initAudio()
        } catch (e: IOException) {
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Stopping is guarded because calling isPlaying or stop in the wrong player state throws
     * IllegalStateException.
     */
    private fun hideAudioLayout() {
        binding.layoutAudio.bottomLl.visibility = View.GONE
        convertedAudioUrl = ""
        try {
            if (mp?.isPlaying == true) mp?.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Releases any earlier player before building a new one, so that reloading an article does not
     * leave the old one alive. prepareAsync returns at once, and onPrepared finishes the setup
     * later. When playback completes, only the seek bar and time label are reset. The seek
     * listener applies only user drags, because the ticker's own progress updates arrive with
     * fromUser false.
     */
    private fun initAudio() {
        mp?.release()
        mp = MediaPlayer()
        mp?.setOnPreparedListener(this)
        mp?.setDataSource(convertedAudioUrl)
        mp?.prepareAsync()
        mp?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mp?.setOnCompletionListener {
            resetAudioMP()
        }

        binding.layoutAudio.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && mp != null) {
                    mp!!.seekTo(progress)
                    updateTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * The duration is in milliseconds, so the seek bar max maps directly onto seekTo. For 125000
     * ms, seconds = 125 % 60 = 5 and minutes = 2 % 60 = 2, which gives "2:05". The bar becomes
     * visible only here.
     */
    override fun onPrepared(mp: MediaPlayer) {
        val duration = mp.duration
        val seconds = duration / 1000 % 60
        val minutes = duration / 60000 % 60
        binding.layoutAudio.totalTimeTv.text =
            String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
        binding.layoutAudio.seekBar.max = duration
        binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_play_filled)
        binding.layoutAudio.currentTimeTv.text = "0:00"
        binding.layoutAudio.bottomLl.visibility = View.VISIBLE
    }

    /**
     * Formats the current position the same way as onPrepared; 61500 ms shows as "1:01".
     */
    private fun updateTime() {
        if (mp != null) {
            if (binding.layoutAudio.seekBar.progress <= binding.layoutAudio.seekBar.max && binding.layoutAudio.seekBar.progress >= 0) {
                val currentDuration = mp!!.currentPosition
                val minutes = currentDuration / 60000 % 60
                val seconds = currentDuration / 1000 % 60
                binding.layoutAudio.currentTimeTv.text =
                    String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
            }
        }
    }

    /**
     * Syncs the seek bar with the player, then reposts itself every second, but only while
     * playing, so a pause ends the loop. Each play path posts it again to restart it. The _binding
     * check stops it from touching views after onDestroyView.
     */
    private val onEverySecond: Runnable = object : Runnable {
        override fun run() {
            if (mp != null && _binding != null) {
                binding.layoutAudio.seekBar.progress = mp!!.currentPosition
                if (mp!!.isPlaying) {
                    binding.layoutAudio.seekBar.postDelayed(this, 1000)
                    updateTime()
                }
            }
        }
    }

    /**
     * The speed preference is stored in tenths, and 10 is used when it is missing: 15 gives 1.5f
     * and 10 gives 1.0f. It applies only on API 23 and above, and only while playing, which is why
     * both play paths call it right after start.
     */
    private fun updateSpeedAudio() {
        if (mp == null) return
        if (mp!!.isPlaying && prefHelper != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val speed = (prefHelper?.getAudioSpeed() ?: 10) / 10.0f
                    mp!!.playbackParams =
                        mp!!.playbackParams.setSpeed(speed)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets only the seek bar and time label; the player and the button icon are left as they
     * are.
     */
    private fun resetAudioMP() {
        if (mp == null) return
        binding.layoutAudio.seekBar.progress = 0
        binding.layoutAudio.currentTimeTv.text = "0:00"
    }

    /**
     * If a page video is playing, the page's playOrPauseVideo script is called first so that it
     * stops before the audio starts. Starting also applies the saved speed and schedules the
     * ticker to run one second later.
     */
    fun playPauseAudio() {
        if (mp == null) return
        if (!mp!!.isPlaying) {
            if (isPlayVideo) binding.newsWv.loadUrl("javascript:playOrPauseVideo()")
            mp!!.start()
            updateSpeedAudio()
            binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_white)
            binding.layoutAudio.seekBar.postDelayed(onEverySecond, 1000)
        } else {
            mp!!.pause()
            binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_play_filled)
        }
    }

    /**
     * Jumps forward 3000 ms, clamped to the duration. With position 58000 and duration 60000, the
     * condition 58000 <= 57000 fails, so playback seeks to 60000.
     */
    fun skipNextAudio() {
        mp ?: return
        val duration = if (mp!!.currentPosition <= mp!!.duration - 3000) mp!!.currentPosition + 3000
        else mp!!.duration
        mp!!.seekTo(duration)
        binding.layoutAudio.seekBar.progress = duration
        updateTime()
    }

    /**
     * Jumps back 5000 ms, floored at 0. Position 3200 goes to 0, and 9000 goes to 4000.
     */
    fun skipBackAudio() {
        mp ?: return
        val duration = if (mp!!.currentPosition >= 5000) mp!!.currentPosition - 5000 else 0
        mp!!.seekTo(duration)
        binding.layoutAudio.seekBar.progress = duration
        updateTime()
    }

    /**
     * Does nothing for an empty selection or a detached fragment; the toast appears only when the
     * clipboard service was obtained.
     */
    fun copyToClipboard() {
        if (textSelection.isEmpty() || activity == null) return
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Copied text", textSelection)
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireActivity(), getString(R.string.text_copied), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Silently ignored when the fragment is detached, because requireActivity would throw.
     */
    fun showDetailSearch(word: String) {
        if (context == null) return
        DetailActivity.startActivity(requireActivity(), word, 0)
    }

    /**
     * Ignores the clicked text and always opens the detail screen for the sheet's own word.
     */
    private val onHighlightClicked: StringCallback = object : StringCallback {
        override fun execute(word: String) {
            showDetailSearch(this@DetailNewsBSDF.word)
        }
    }
    /**
     * Bridge callbacks do not run on the UI thread, so view changes are posted with runOnUiThread.
     * Audio that was playing is paused and flagged with isPlayAudio so that onPauseVideo can
     * resume it.
     */
    private val onPlayVideo: VoidCallback = object : VoidCallback {
        override fun execute() {
            isPlayVideo = true
            if (mp != null && mp!!.isPlaying) {
                isPlayAudio = true
                mp!!.pause()
                requireActivity().runOnUiThread {
                    binding.layoutAudio.playPauseBtn.setImageResource(
                        R.drawable.ic_play_filled
                    )
                }
            }
        }
    }
    /**
     * Resumes only audio that onPlayVideo paused, then restores speed, the pause icon and the
     * ticker on the UI thread.
     */
    private val onPauseVideo: VoidCallback = object : VoidCallback {
        override fun execute() {
            isPlayVideo = false
            if (mp != null && !mp!!.isPlaying && isPlayAudio) {
                isPlayAudio = false
                mp!!.start()
                requireActivity().runOnUiThread {
                    updateSpeedAudio()
                    binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24)
                    binding.layoutAudio.seekBar.postDelayed(onEverySecond, 1000)
                }
            }
        }
    }

    /**
     * Only the bottom coordinate is used. An empty trimmed selection hides the card. The same text
     * while the card is visible is ignored, so no repeat query runs. Otherwise the card is placed
     * below the selection: the margin is round(bottom + 32) times the density truncated to an int.
     * For bottom "100.4" and density 2.75, that is 132 × 2 = 264 px. Each new selection is then
     * looked up and saved to history.
     */
    private val onSelectText: TextSelectCallback = object : TextSelectCallback {
        override fun onSelect(
            content: String,
            left: String,
            top: String,
            right: String,
            bottom: String
        ) {
            requireActivity().runOnUiThread {
                val text = content?.trim() ?: ""
                if (text.isEmpty())
                    binding.layoutFastSearch.quickSearch.visibility = View.GONE
                else {
                    if (textSelection == text && binding.layoutFastSearch.quickSearch.visibility == View.VISIBLE)
                        return@runOnUiThread
                    textSelection = text
                    val params = binding.layoutFastSearch.quickSearch.layoutParams
                    (params as RelativeLayout.LayoutParams).setMargins(
                        0,
                        Math.round(bottom!!.toFloat() + 32) * resources.displayMetrics.density.toInt(),
                        0,
                        0
                    )
                    binding.layoutFastSearch.quickSearch.layoutParams = params
                    binding.layoutFastSearch.quickSearch.requestLayout()
                    binding.layoutFastSearch.quickSearch.visibility = View.VISIBLE

                    requestQuickSearch()
                    addHistory(text)
                }
            }
        }
    }

    /**
     * Resumes the WebView's timers and media together with the fragment.
     */
    override fun onResume() {
        binding.newsWv.onResume()
        super.onResume()
    }

    /**
     * Pauses the WebView along with the fragment, so page media does not keep running in the
     * background.
     */
    override fun onPause() {
        binding.newsWv.onPause()
        super.onPause()
    }

    /**
     * Runs the caller's callback only after the base class has handled the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    /**
     * Stops the ticker, cancels pending searches and releases the player while the binding still
     * exists, and only then nulls the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.layoutAudio.seekBar.removeCallbacks(onEverySecond)
        disposable.clear()
        mp?.release()
        mp = null
        _binding = null
    }

    /**
     * Each button plays a 0.96 scale animation and acts in its callback. The search button opens
     * the detail screen and closes the sheet. The close button only hides the card: textSelection
     * stays, so selecting the same text again shows the card once more because it is no longer
     * visible.
     */
    private fun setupClickEvent() {
        binding.layoutAudio.skipBackBtn.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    skipBackAudio()
                }
            }, 0.96f)
        }
        binding.layoutAudio.skipNextBtn.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    skipNextAudio()
                }
            }, 0.96f)
        }
        binding.layoutAudio.playPauseBtn.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    playPauseAudio()
                }
            }, 0.96f)
        }
        binding.layoutFastSearch.btnSpeak.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    speakTextHelper!!.speakText(textSelection, null, null)
                }
            }, 0.96f)

        }
        binding.layoutFastSearch.searchBtn.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    showDetailSearch(textSelection)
                    dismiss()
                }
            }, 0.96f)
        }
        binding.layoutFastSearch.btnCopy.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    copyToClipboard()
                }
            }, 0.96f)
        }
        binding.layoutFastSearch.closeBtn.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding.layoutFastSearch.quickSearch.visibility = View.GONE
                }
            }, 0.96f)
        }
    }

    /**
     * A single repository serves this sheet; its searches are tracked in `disposable` so that
     * onDestroyView can cancel them.
     */
    private val dictionaryRepository = DictionaryRepository()
    private var disposable = CompositeDisposable()

    /**
     * Subscribes on the io scheduler and delivers results on the main thread. Adding each
     * subscription to the composite lets a single clear() drop pending results before the binding
     * is nulled.
     */
    private fun <T> Single<T>.applyScheduler(
        onError: (Throwable) -> Unit = {},
        onSuccess: (T) -> Unit = {},
        dispose: CompositeDisposable = disposable
    ) = dispose.add(
        this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSuccess(it) },
                { onError(it) }
            )
    )
}
