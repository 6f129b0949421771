/*
 * Shows the YouGlish pronunciation widget for a single word in a WebView inside a full-screen
 * bottom sheet. The companion show method stores the word in the arguments under "word".
 * onViewCreated reads it back in initData before initView builds the widget markup and loads it,
 * so that order matters.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFullScreenBSDF

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.fragment.app.FragmentManager

class YouGlishBSDF : BaseFullScreenBSDF() {
    private var word:String? = null
    private fun getHtmlContent():String{
        // The word is HTML-escaped because it is placed inside an attribute of the widget markup
        return String.format("<a id=\"yg-widget-0\" class=\"youglish-widget\" data-query=\"%s\" data-lang=\"english\" data-zones=\"all,us,uk,aus\" data-components=\"8415\" data-bkg-color=\"theme_light\"  rel=\"nofollow\" href=\"https://youglish.com\">Visit YouGlish.com</a> <script async src=\"https://youglish.com/public/emb/widget.js\" charset=\"utf-8\"></script>"
        ,TextUtils.htmlEncode(word?: ""))
    }
    private fun initData(){
        word = arguments?.getString("word")
    }

    private fun initView() {
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        requireView().findViewById<WebView>(R.id.webView).settings.also {
            // The widget is drawn by the async script in the markup, so it needs JavaScript
            // enabled.
            it.javaScriptEnabled = true
            it.allowFileAccess = true
        }
        // The script and link in the markup use absolute https URLs, so no base URL is given.
        requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, getHtmlContent(),"text/html","utf-8",null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bsdf_you_glish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }


    companion object {
        fun show(word: String, fm: FragmentManager) {
            val bdl = Bundle()
            // This key must match the one initData reads.
            bdl.putString("word", word)
            val bsdf = YouGlishBSDF().apply {
                arguments = bdl
            }
            // The fragment has not been added yet, so its tag is null here and the sheet is shown
            // without one.
            bsdf.show(fm, bsdf.tag)
        }
    }
}
