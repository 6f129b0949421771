/*
 * Scrapes a pronunciation search results page into display data. requestPronounceSimple fetches
 * the page through the service and returns the raw HTML with a formatted summary line.
 * analyticPronounce parses such HTML into timed viseme images, lyric lines and an audio URL. For
 * each viseme, loadImage downloads an SVG and rasterizes it.
 */
package ai.dunno.dict.api.pronounce

import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.model.Pronounce
import ai.dunno.dict.model.Pronounce.PronounceItem
import ai.dunno.dict.model.Pronounce.PronounceLyricItem
import ai.dunno.dict.utils.StringHelper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.caverock.androidsvg.SVG
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import java.util.concurrent.TimeUnit

class PronounceRepository : BaseRepository<PronounceService>(PronounceService::class.java, "https://www.google.com/") {

    private val COOKIE_UK = "YOUR_GOOGLE_COOKIE_HERE"

    fun requestPronounceSimple(query: String, isUK: Boolean): Single<HashMap<String, CharSequence>> {
        // The query is wrapped in double quotes inside the search phrase, and the cookie argument
        // is empty unless isUK is true.
        return service.requestPronounceData(if (isUK) COOKIE_UK else "", "how to pronounce \"$query\"")
            .flatMap { response ->
                createSingle {
                    var description = ""
                    // Each non-empty seLqNc element is appended with " • " between items, and
                    // fRnmAb elements are wrapped in big bold tags. For example, texts "to" and
                    // "ma" (fRnmAb) give "to <small>•</small> <big><b>ma</b></big>".
                    Jsoup.parse(response)?.getElementsByClass("seLqNc")?.forEach { spanElementSeLqNc ->
                        val content = spanElementSeLqNc.text()
                        if (content.isNotEmpty()) {
                            val spanClassNames = spanElementSeLqNc.className()
                            val spanElementContent = if (spanClassNames.contains("fRnmAb")) "<big><b>$content</b></big>" else content
                            description += (if (description.isNotEmpty()) " <small>•</small> " else "") + spanElementContent
                        }
                    }
                    hashMapOf<String, CharSequence>().apply {
                        // The map holds exactly one entry, with the formatted summary keyed by the
                        // raw HTML response.
                        this[response] = StringHelper.formatHTMLCharsequence(description)
                    }
                }
            }
    }

    fun analyticPronounce(data: String): Single<Pronounce> {
        return createSingle {
            val visemeList = arrayListOf<PronounceItem>()
            val lyricList = arrayListOf<PronounceLyricItem>()
            var url = ""
            Jsoup.parse(data)?.let { document ->
                document.getElementsByClass("qk2RKd").forEach { item ->
                    val ipaImg = item.attr("data-viseme-duration")
                    val spanSvlrg = item.getElementsByClass("rISBZc").firstOrNull()?.attr("data-src")
                    val svlrgUrl = if (spanSvlrg == null || !spanSvlrg.contains("http")) "http:$spanSvlrg" else spanSvlrg
                    val viseme = loadImage(svlrgUrl)
                    visemeList.add(PronounceItem(viseme, ipaImg.toDouble()))
                }
                // Only the first audio tag's src is used, and the next line applies the same
                // "http:" prefix rule to it.
                url = document.getElementsByTag("audio").firstOrNull()?.attr("src") ?: ""
                if (!url.contains("http")) url = "http:$url"
                val elementsByClass = document.getElementsByClass("seLqNc")
                var spanElementContent = elementsByClass
                    .map { spanElementSeLqNc ->
                        val content = spanElementSeLqNc.text()
                        if (content.isNotEmpty()) {
                            val spanClassNames = spanElementSeLqNc.className()
                            return@map if (spanClassNames.contains("fRnmAb")) "<big><b>$content</b></big>" else content
                        }
                        ""
                    }
                    .filter { it.isNotEmpty() }
                    .joinToString(" <small>•</small> ")
                val bestResult: Spanned = HtmlCompat.fromHtml(spanElementContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // The first lyric entry is the whole line with no highlight and a duration of 0.0.
                lyricList.add(PronounceLyricItem(bestResult, 0.0))
                // One lyric line per syllable, with the current syllable highlighted
                elementsByClass.forEachIndexed { index, _ ->
                    spanElementContent = elementsByClass
                        .mapIndexed { indexWord, spanElementSeLqNc ->
                            val wordSnl = spanElementSeLqNc.text()
                            if (wordSnl.isEmpty()) return@mapIndexed ""

                            var spanElementContentData = wordSnl
                            val spanClassNames = spanElementSeLqNc.className()
                            spanElementContentData = if (spanClassNames.contains("fRnmAb")) "<big><b>$wordSnl</b></big>" else wordSnl
                            // The element whose position equals the outer index is colored, so
                            // three elements give three lines, each highlighting a different one.
                            // An empty element at that index produces a line with no highlight.
                            if (index == indexWord) spanElementContentData = "<font color =\"#2835C4\">$spanElementContentData</font>"
                            return@mapIndexed spanElementContentData
                        }
                        .filter { it.isNotEmpty() }
                        .joinToString(" <small>•</small> ")
                    val bestResultItem: Spanned = HtmlCompat.fromHtml(spanElementContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // The duration is read from the same element, so every lyric entry after the
                    // first pairs one-to-one with a seLqNc element.
                    val duration = elementsByClass[index].attr("data-syllable-duration")
                    lyricList.add(PronounceLyricItem(bestResultItem, duration.toDouble()))
                }
            }
            return@createSingle Pronounce(visemeList, lyricList, url)
        }
    }

    private fun loadImage(url: String): Bitmap? {
        val client =
            OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build()
        val requestBuilder = Request.Builder().url(url)
        val call = client.newCall(requestBuilder.build())
        // execute blocks the calling thread, and the whole body is read as a string and parsed as
        // SVG.
        val requestBody = call.execute().body
        val builder = SVG.getFromString(requestBody?.string())
        // AndroidSVG reports a width of -1 when the document gives no usable size, so there is no
        // bitmap size to use.
        if (builder.documentWidth == -1f) return null

        // Create a bitmap and canvas to render the image on
        val image = Bitmap.createBitmap(
            Math.ceil(builder.documentWidth.toDouble()).toInt(),
            Math.ceil(builder.documentHeight.toDouble()).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(image)
        // The canvas is filled white first, so transparent parts of the SVG come out white.
        canvas.drawRGB(255, 255, 255)

        // Render our document onto our canvas
        builder.renderToCanvas(canvas)
        return image
    }
}
