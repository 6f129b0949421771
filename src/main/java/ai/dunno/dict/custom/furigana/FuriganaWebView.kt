/*
 * A LinearLayout that inflates a layout holding a WebView and shows text in it by filling an HTML
 * template read from assets. setText stores the text and colors and hides the WebView. It then
 * hands CoroutineHelper a builder that substitutes the placeholder tokens, plus a callback that
 * loads the finished page. The WebViewClient shows the WebView again once the page finishes. The
 * color, size and highlight fields are read only when a page is built, so setters take effect on
 * the next setText call.
 */
package ai.dunno.dict.custom.furigana

import ai.dunno.dict.R
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.content.ContextCompat

class FuriganaWebView : LinearLayout {
    constructor(context: Context) : super(context) {
        prefHelper = PrefHelper(context)
        inflate(context, R.layout.layout_furigana_web_view, this)
        webViewFurigana = findViewById(R.id.webViewFurigana)
        webViewFurigana?.webChromeClient = WebChromeClient()
        // setText leaves the WebView INVISIBLE, and this listener makes it visible again once the
        // page has loaded. requestLayout lets the parent re-measure for the new content's height.
        webViewFurigana?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                webViewFurigana?.visibility = View.VISIBLE
                webViewFurigana?.requestLayout()
            }
        }

        // These settings allow JavaScript, media playback without a user gesture and file access.
        // setWebContentsDebuggingEnabled is a static call, so it applies to every WebView in the
        // process.
        with(webViewFurigana?.settings) {
            this?.javaScriptEnabled = true
            this?.mediaPlaybackRequiresUserGesture = false
            this?.allowFileAccess = true
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        prefHelper = PrefHelper(context)
        inflate(context, R.layout.layout_furigana_web_view, this)
        webViewFurigana = findViewById(R.id.webViewFurigana)
        webViewFurigana?.webChromeClient = WebChromeClient()
        webViewFurigana?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                webViewFurigana?.visibility = View.VISIBLE
                webViewFurigana?.requestLayout()
            }
        }

        with(webViewFurigana?.settings) {
            this?.javaScriptEnabled = true
            this?.mediaPlaybackRequiresUserGesture = false
            this?.allowFileAccess = true
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Of the four constructors, only this one reads XML attributes, so only views built
        // through it take colors and size from the layout.
        initAttrs(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        prefHelper = PrefHelper(context)
        inflate(context, R.layout.layout_furigana_web_view, this)
        webViewFurigana = findViewById(R.id.webViewFurigana)
        webViewFurigana?.webChromeClient = WebChromeClient()
        webViewFurigana?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                webViewFurigana?.visibility = View.VISIBLE
                webViewFurigana?.requestLayout()
            }
        }

        with(webViewFurigana?.settings) {
            this?.javaScriptEnabled = true
            this?.mediaPlaybackRequiresUserGesture = false
            this?.allowFileAccess = true
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        prefHelper = PrefHelper(context)
        inflate(context, R.layout.layout_furigana_web_view, this)
        webViewFurigana = findViewById(R.id.webViewFurigana)
        webViewFurigana?.webChromeClient = WebChromeClient()
        webViewFurigana?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                webViewFurigana?.visibility = View.VISIBLE
                webViewFurigana?.requestLayout()
            }
        }

        with(webViewFurigana?.settings) {
            this?.javaScriptEnabled = true
            this?.mediaPlaybackRequiresUserGesture = false
            this?.allowFileAccess = true
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Any exception is swallowed, so the defaults set by the field initializers stay in place. The
     * fallbacks used here are colorTextGray, colorTextBlack and sp14, not those initializer
     * values.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        try {
            val arr = context.obtainStyledAttributes(
                attrs,
                R.styleable.FuriganaWebView
            )

            textColor =
                getColorHex(arr.getColor(
                    R.styleable.FuriganaWebView_android_textColor,
                    ContextCompat.getColor(context, R.color.colorTextGray)
                ))

            backGroundColor = getColorHex(arr.getColor(
                R.styleable.FuriganaWebView_backgroundColor,
                ContextCompat.getColor(context, R.color.colorTextBlack)
            ))

            textSize = arr.getDimensionPixelSize(
                R.styleable.FuriganaWebView_android_textSize,
                (this.resources.getDimensionPixelOffset(R.dimen.sp14))
            )

            arr.recycle()
        } catch (_: Exception) {
        }
    }

    /**
     * The mask drops the alpha byte and keeps six lowercase hex digits, so 0xFF336699 becomes
     * "#336699" and -1 becomes "#ffffff". The "#FFF" branch is reached only for a null argument.
     */
    private fun getColorHex(integer: Int?): String {
        return if (integer != null) {
            String.format("#%06x", (0xFFFFFF and integer))
        } else {
            "#FFF"
        }
    }

    fun setText(coroutineHelper: CoroutineHelper?, text: String?, color: Int? = null) {
        this.coroutineHelper = coroutineHelper
        if (color != null) {
            this.textColor = getColorHex(color)
        }
        // A null text is stored as an empty string. The branch below still tests the original
        // argument.
        this.text = text ?: ""
        if (!text.isNullOrEmpty()) {
            visibility = View.VISIBLE

            // INVISIBLE keeps the WebView's space in the layout while the new page builds and
            // loads.
            webViewFurigana?.visibility = View.INVISIBLE

            coroutineHelper?.execute({
                createHtmlContent()

                // Tokens are replaced with literal strings. The size is integer pixels times 2/5,
                // so 42 px gives 84 / 5 = 16. A font preference of 0 selects "font" and any other
                // value selects "sans-serif". Case-sensitive <highlight> tags become font tags in
                // textHighLightColor.
                this@FuriganaWebView.htmlContentOriginal
                    .replace(TEXT_FURIGANA, text)
                    .replace(TEXT_SIZE, (textSize * 2 / 5).toString())
                    .replace(TEXT_COLOR, textColor)
                    .replace(BACKGROUND_COLOR, backGroundColor)
                    .replace(FONT_FAMILY, if (prefHelper.getFontFamily() == 0) "font" else "sans-serif")
                    .replace("<highlight>", "<font color=\"${textHighLightColor}\">", false)
                    .replace("</highlight>", "</font>", false)
            }, { html ->
                if (html != null) {
                    // The second lambda receives the built string, and a null result leaves the
                    // WebView as it was.
                    webViewFurigana?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                }
            })
        } else {
            // Empty or null text collapses the whole view, and the WebView keeps whatever page it
            // last loaded.
            visibility = View.GONE
        }
    }

    // Loads the HTML template from assets once and caches it
    private fun createHtmlContent() {
        // The result of ifEmpty is discarded, and only the assignment inside it matters. An empty
        // asset would be read again on every call.
        this.htmlContentOriginal.ifEmpty {
            this.htmlContentOriginal = context.assets.open("WebViewFurigana/furigana_content.html")
                .bufferedReader()
                .use {
                    it.readText()
                }
        }
    }

    /**
     * This holds the helper passed to the latest setText call and is replaced on each call.
     */
    private var coroutineHelper: CoroutineHelper? = null
    private val prefHelper: PrefHelper
    private var htmlContentOriginal = ""
    private var text = ""
    private var webViewFurigana: WebView? = null

    /**
     * Property initializers run before every constructor body, so values written by initAttrs
     * replace these defaults and are not reset afterwards.
     */
    private var textSize = resources.getDimensionPixelSize(R.dimen.sp16)
    private var textColor = "#EEE"

    /**
     * The highlight color defaults to colorTypeWord and applies only to text wrapped in
     * <highlight> tags.
     */
    private var textHighLightColor = getColorHex(ContextCompat.getColor(context, R.color.colorTypeWord))

    private var backGroundColor = "#FFF"

    /**
     * The new color is used on the next setText call and does not rewrite a page already loaded.
     */
    fun setTextColor(integer: Int) {
        this.textColor = getColorHex(integer)
    }

    fun setHighLightTextColor(integer: Int) {
        this.textHighLightColor = getColorHex(integer)
    }

    /**
     * These strings must match the placeholders in the asset template exactly. A token that is
     * missing from the template is simply left unused.
     */
    companion object {
        private const val TEXT_FURIGANA = "{furiganaText}"
        private const val TEXT_SIZE = "{textSize}"
        private const val TEXT_COLOR = "{textColor}"
        private const val BACKGROUND_COLOR = "{background}"
        private const val FONT_FAMILY = "{fontFamily}"
    }
}
