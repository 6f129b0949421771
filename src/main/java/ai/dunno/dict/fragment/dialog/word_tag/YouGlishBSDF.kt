/*
 * Shows a full-screen bottom sheet that embeds the YouGlish widget for one word in a WebView.
 * show() puts the word into the arguments. onViewCreated reads it back, builds an inline HTML page
 * around it, loads that page with JavaScript enabled, and may then add a banner ad. The page
 * background uses the app's white colour resource, and the widget theme follows the night-mode
 * preference.
 */
package ai.dunno.dict.fragment.dialog.word_tag

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfYouglishBinding
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

import androidx.fragment.app.FragmentManager

class YouGlishBSDF : BaseFullScreenBSDF() {

    private var _binding: BsdfYouglishBinding? = null
    private val binding get() = _binding!!
    private var adsBanner: AdsBanner? = null
    private var word: String? = null

    companion object {
        /**
         * Returns the sheet so callers can keep a reference. Because tag is null before the
         * fragment is added, the sheet is shown with a null tag.
         */
        fun show(word: String, fm: FragmentManager): YouGlishBSDF {
            val bundle = Bundle()
            bundle.putString("word", word)
            val bsdf = YouGlishBSDF()
            bsdf.arguments = bundle
            bsdf.show(fm, bsdf.tag)
            return bsdf
        }
    }

    /**
     * The %s placeholder in data-query is the only format slot. For the word "run" it becomes
     * data-query="run", and a word containing quotes or angle brackets is entity-encoded first.
     */
    private fun getHtmlContent(): String {
        val colorHexa = StringHelper.getColorHexa(requireActivity(), R.color.mColorWhite)
        var theme = "theme_light"
        // When prefHelper is null the widget keeps the light theme.
        if (prefHelper?.isNightMode == true) {
            theme = "theme_dark"
        }
        // The word is escaped so it cannot break out of the data-query attribute
        return ("<html>" + " <head>" + " <style type=\"text/css\">" + " body{" + " background-color: " + colorHexa + " !important;" + " }" + " </style>" + " </head>" + " <body>" + " <a id=\"yg-widget-0\" class=\"youglish-widget\"" + " data-query=\"%s\"" + " data-lang=\"english\"" + " data-zones=\"all,us,uk,aus\"" + " data-components=\"8415\"" + " data-bkg-color=\"${theme}\" " + " rel=\"nofollow\"" + " href=\"https://youglish.com\"" + ">Loading...</a>" + " <script async src=\"https://youglish.com/public/emb/widget.js\" charset=\"utf-8\"></script>" + " </body>" + " </html>"
                ).format(TextUtils.htmlEncode(word ?: ""))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BsdfYouglishBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        initAds()
    }

    private fun initData() {
        // The word may be null here, and getHtmlContent then sends an empty query.
        word = arguments?.getString("word")
    }

    private fun initView() {
        binding.ivBackNotebook.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.settings.run {
            // JavaScript must be on because the widget markup is only turned into a player by the
            // async widget.js script.
            javaScriptEnabled = true
            allowFileAccess = true
        }
        // With no base URL the page has no origin of its own, so the widget script is fetched from
        // its absolute https address.
        binding.webView.loadDataWithBaseURL(
            null,
            getHtmlContent(),
            "text/html",
            "utf-8",
            null
        )
    }

    private fun initAds() {
        activity ?: return
        // The banner is created only when isMaxPing is exactly false. A null prefHelper or a true
        // value skips ads.
        if (prefHelper?.isMaxPing != false) return
        adsBanner = AdsBanner(requireActivity(), lifecycle)
        adsBanner?.createBanner(binding.adsView, false)
    }

}
