/*
 * Gathers text helpers for the dictionary screens in the companion object of StringHelper: accent-
 * and case-insensitive matching, SpannableString builders that color, underline or make clickable
 * a matched word, pinyin and ruby markup builders, HTML clean-up, and formatting of dates,
 * durations and relative times. Matching goes through toNormalLowerText, which lowercases and
 * strips combining diacritics. Span offsets are applied to the original or HTML-rendered text, so
 * they are right only when normalizing keeps the length. The one piece of mutable state is
 * lastCopied, which setClipboard writes after comparing against getClipboard; no other call order
 * is required.
 */
package ai.dunno.dict.utils

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.PrefHelper
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * All members live in the companion object, so they are called as StringHelper.name with no
 * instance; the class itself holds nothing.
 */
class StringHelper {
    companion object {
        /**
         * Set by setClipboard right after it writes a new clip, so it holds the last text this
         * process put on the clipboard.
         */
        var lastCopied: String = ""

        /**
         * Lowercases with the default locale, then decomposes to NFD so an accented letter becomes
         * its base letter plus combining marks, then deletes the marks: "Chào" becomes "chao" and
         * "Ế" becomes "e". Letters with no decomposition, such as "đ", stay as they are.
         * Precomposed input keeps its length, but input that already holds separate combining
         * marks gets shorter, which shifts any index taken from the result. Null gives "".
         */
        fun toNormalLowerText(input: String?): String {
            if (input == null) return ""
            val lowercaseString = input.lowercase(Locale.getDefault())
            val nfdNormalizedString = Normalizer.normalize(lowercaseString, Normalizer.Form.NFD)
            // Compiled on every call; the class covers only the Unicode block of combining
            // accents.
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(nfdNormalizedString).replaceAll("")
        }

        /*************** DATE TIME HELPER *********************/
        fun timeToDate(time: Long): String {
            // Formats epoch milliseconds as day/month/year in the device's default time zone and
            // locale; a failure inside format yields "".
            val format = SimpleDateFormat("dd/MM/yyyy")
            return try {
                format.format(time)
            } catch (e: Exception) {
                ""
            }
        }

        fun timeToDate(time: Long, pattern: String): String {
            val format = SimpleDateFormat(pattern)
            return try {
                format.format(time)
            } catch (e: Exception) {
                ""
            }
        }

        /************** SPAN ***********************/
        fun highlight(fullText: String?, highlightText: String, color: Int): SpannableString {
            if (fullText == null) return SpannableString("")
            val prettyFullText = toNormalLowerText(fullText)
            val prettyHightlightText = toNormalLowerText(highlightText)
            // Two cases choose the colored range. When the normalized highlight contains the whole
            // normalized text, everything is colored. Otherwise the range starts at the first
            // index of the normalized highlight in the normalized text and runs for the original
            // highlight's length: for "Xin chào" and "chao" that is 4 until 8, coloring "chào". A
            // highlight that is not found gives -1 and no span.
            val start = if (prettyHightlightText.contains(prettyFullText)) {
                0
            } else prettyFullText.indexOf(toNormalLowerText(highlightText))
            val end = if (prettyHightlightText.contains(prettyFullText)) {
                prettyFullText.length
            } else start + highlightText.length
            val mSpan = SpannableString(fullText)
            // Indices come from the normalized copy but are applied to fullText, so the range is
            // checked against the real text first.
            if (start >= 0 && end <= mSpan.length)
                mSpan.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            return mSpan
        }

        /**
         * Picks the range exactly as highlight does; when stringCallback is given, the same range
         * also becomes a ClickableSpan. Clicks reach it only if the TextView uses a movement
         * method such as LinkMovementMethod.
         */
        fun highlightClickable(
            fullText: String?,
            highlightText: String,
            color: Int,
            stringCallback: StringCallback? = null
        ): SpannableString {
            if (fullText == null) return SpannableString("")
            val prettyFullText = toNormalLowerText(fullText)
            val prettyHightlightText = toNormalLowerText(highlightText)
            val start = if (prettyHightlightText.contains(prettyFullText)) {
                0
            } else prettyFullText.indexOf(toNormalLowerText(highlightText))
            val end = if (prettyHightlightText.contains(prettyFullText)) {
                prettyFullText.length
            } else start + highlightText.length
            val mSpan = SpannableString(fullText)
            if (start >= 0 && end <= mSpan.length) {
                if (stringCallback != null) {
                    mSpan.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The callback always receives an empty string, not the matched word,
                            // so a caller that needs the word must capture it itself.
                            stringCallback.execute("")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Keeps the clickable word free of the default link underline.
                            ds.isUnderlineText = false
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                mSpan.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return mSpan
        }

        /**
         * Underlines startIndex until endIndex, with endIndex defaulting to the end of the text; a
         * negative start or an end past the text leaves the string unstyled, and null text gives
         * an empty span.
         */
        fun underline(fullText: String?, startIndex: Int = 0, endIndex: Int? = null): SpannableString {
            if (fullText == null) return SpannableString("")
            val mSpan = SpannableString(fullText)
            // This local shadows the nullable parameter so the rest of the function works with a
            // non-null end.
            val endIndex = endIndex ?: mSpan.length
            if (startIndex >= 0 && endIndex <= mSpan.length) {
                mSpan.setSpan(
                    UnderlineSpan(),
                    startIndex,
                    endIndex,
                    0
                )
            }

            return mSpan
        }

        /**
         * Colors, without any click handling, every word of input whose normalized form equals the
         * normalized highlightText. Text containing "&" is first run through HTML parsing so
         * entities are decoded, and offsets then refer to the decoded text. Words are split on any
         * character other than a word character, apostrophe, hyphen or "|", so "well-known" and
         * "don't" stay whole.
         */
        fun hightLightClickable(
            input: String,
            highlightText: String = "",
            highlightColor: Int
        ): SpannableString {
            // Trimming first keeps leading and trailing spaces out of both the word scan and the
            // span offsets.
            val input = input.trim()
            val text = if (input.contains("&")) {
                formatHTMLCharsequence(input.trim().toString()).toString()
            } else input
            // startWord is the scanning index and endWord the start of the current word; each word
            // is the slice from endWord until startWord.
            var startWord = 0
            var endWord = 0
            val mSpan = SpannableString(text)
            // Example with "go home" and highlight "home": the space at 2 closes "go" and moves
            // endWord to 3; at the last index 6 the letter "e" is kept by stepping startWord to 7,
            // so "home" spans 3 until 7 and gets colored.
            while (startWord < text.length && endWord < text.length) {
                val currentChar = text[startWord].toString()
                val isCharacter = currentChar.matches(Regex("^[^\\w|'|\\-]$"))
                val isEndLine = startWord == text.lastIndex
                if (isCharacter || isEndLine) {
                    if (isEndLine) {
                        val isLastCharacter = text[startWord].toString()
                        // At the last index the scan steps one past it unless that character is a
                        // separator, so a final letter stays in the word while a trailing mark
                        // such as "." is left out.
                        if (!isLastCharacter.matches(Regex("^[^\\w|^']$"))) {
                            startWord++
                        }
                    }
                    // An empty slice appears when two separators are adjacent and is skipped.
                    val currentWord = text.substring(endWord, startWord)
                    if (currentWord.isNotEmpty()) {
                        val isHighlight = toNormalLowerText(highlightText) == toNormalLowerText(
                            currentWord
                        )
                        if (isHighlight) {
                            if (endWord >= 0 && startWord <= mSpan.length) {
                                mSpan.setSpan(
                                    ForegroundColorSpan(highlightColor),
                                    endWord,
                                    startWord,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                    }
                    // The next word starts just after the separator.
                    endWord = startWord + 1
                }
                startWord++
            }
            return mSpan
        }

        /**
         * Chooses text color and background by comparing label with localized rank strings;
         * collaborator and admin share one style, and any other value, including null, gets the
         * bronze style.
         */
        fun setUserLabelRank(context: Context, label: String?, textView: TextView) {
            if (label == context.getString(R.string.active_member)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.silver_color))
                textView.background = ContextCompat.getDrawable(context, R.drawable.bg_silver)
            } else if (label == context.getString(R.string.expert)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.gold_color))
                textView.background = ContextCompat.getDrawable(context, R.drawable.bg_gold)
            } else if (label == context.getString(R.string.professor)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diamond_color))
                textView.background = ContextCompat.getDrawable(context, R.drawable.bg_diamond)
            } else if (label == context.getString(R.string.collaborator) || label == context.getString(
                    R.string.admin
                )
            ) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.admin_color))
                textView.background = ContextCompat.getDrawable(context, R.drawable.bg_admin)
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.bronze_color))
                textView.background = ContextCompat.getDrawable(context, R.drawable.bg_bronze)
            }
        }

        /**
         * Renders htmlString with HtmlCompat, then scans the plain rendered text the same way
         * hightLightClickable does and colors each word matching highlightText. Here the hyphen
         * counts as a separator, so "well-known" is checked as "well" and "known", and each slice
         * is trimmed before the comparison.
         */
        fun highLightClickableHtml(
            htmlString: String,
            stringCallback: StringCallback?,
            highlightText: String,
            highlightColor: Int
        ): SpannableString {
            val mHighlightText = toNormalLowerText(highlightText)

            val formatHtml = formatHTMLCharsequence(htmlString)
            val text = formatHtml.toString()
            // Built from the Spanned result, so bold, links and other HTML styling stay under the
            // added colors, and offsets taken from text line up with it.
            val mSpan = SpannableString(formatHtml)
            var startWord = 0
            var endWord = 0
            while (startWord < text.length && endWord < text.length) {
                val currentChar = text[startWord].toString()
                val isCharacter = currentChar.matches(Regex("^[^\\w|']$"))
                val isEndLine = startWord == text.lastIndex
                if (isCharacter || isEndLine) {
                    if (isEndLine) {
                        val isLastCharacter = text[startWord].toString()
                        if (!isLastCharacter.matches(Regex("^[^\\w|^']$"))) {
                            startWord++
                        }
                    }
                    // Trimming affects only the comparison; the span still covers endWord until
                    // startWord.
                    val currentWord = text.substring(endWord, startWord).trim().toString()
                    if (currentWord.isNotEmpty()) {
                        val isHighlight =
                            toNormalLowerText(currentWord) == toNormalLowerText(mHighlightText)
                        if (isHighlight) {
                            if (endWord >= 0 && startWord <= mSpan.length) {
                                mSpan.setSpan(
                                    ForegroundColorSpan(highlightColor),
                                    endWord,
                                    startWord,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                    }
                    endWord = startWord + 1
                }
                startWord++
            }
            return mSpan
        }

        /**
         * Compares after trimming, turning hyphens into spaces, deleting any run of two or more
         * whitespace characters and normalizing: "Well-Known" matches "well known" and "Chào"
         * matches "chao", while "a  b" becomes "ab". Either null gives false.
         */
        fun isMatch(string1: String?, string2: String?): Boolean {
            if (string1 != null && string2 != null) {
                val s1 = string1.trim().toString().replace("-", " ").replace("\\s{2,}".toRegex(), "")
                val s2 = string2.trim().toString().replace("-", " ").replace("\\s{2,}".toRegex(), "")
                return if (toNormalLowerText(s1) == toNormalLowerText(s2)) {
                    true
                } else false
            }
            return false
        }

        /**
         * Formats the did_you_mean resource with iMean, makes part of the result clickable and
         * puts a sparkles icon on its first underscore.
         */
        fun didYouMean(
            context: Context,
            iMean: String,
            stringCallback: StringCallback
        ): SpannableString {
            val highLightText = String.format(context.getString(R.string.did_you_mean), iMean)
            // indexStart is where "%s" sits in the template, which is where iMean lands in the
            // result as long as no other format specifier comes before it. indexEnd is the last
            // index of the result, so the clickable range is exactly iMean only when one character
            // follows "%s": with four characters before "%s", "?" after it and iMean "chao", the
            // result has length 9 and the range 4 until 8 yields "chao".
            val indexStart = context.getString(R.string.did_you_mean).indexOf("%s")
            val indexEnd = highLightText.length - 1
            val mSpan = SpannableString(highLightText)
            if (indexStart >= 0 && indexEnd <= mSpan.length) {
                mSpan.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        stringCallback.execute(highLightText.substring(indexStart, indexEnd))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        // Sets the drawn color to colorTypeImage and drops the underline.
                        ds.color = ContextCompat.getColor(context, R.color.colorTypeImage)
                    }
                }, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val drawable = ContextCompat.getDrawable(context, R.drawable.sparkles)
            drawable!!.setBounds(
                0,
                -drawable.intrinsicHeight / 2,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight / 2
            )
            val image = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)

            // The first underscore anywhere in the result carries the icon, and it may come from
            // iMean itself when the template has none before it; with no underscore no icon is
            // set.
            val indexOfImage = highLightText.indexOf('_')

            if (indexOfImage >= 0 && indexOfImage + 1 <= mSpan.length) {
                mSpan.setSpan(image, indexOfImage, indexOfImage + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return mSpan
        }

        /**
         * Appends the pinyin in brackets after word, on a new line when isBreakLine is true and
         * after two spaces otherwise, then shrinks and grays the bracketed part and colors
         * highlightText. Empty pinyin returns word with no spans, so no highlight is applied.
         */
        fun addPinyin(
            word: String,
            pinyin: String,
            highlightText: String,
            highlightColor: Int,
            isBreakLine: Boolean = true
        ): SpannableString {
            val fullText = if (pinyin.isNotEmpty()) "$word ${if (isBreakLine) "\n" else " "}" + "[$pinyin]" else word
            if (pinyin.isEmpty()) return SpannableString(word)

            val prettyFullText = toNormalLowerText(fullText)
            val mSpan = SpannableString(fullText)

            // When the normalized highlight contains the normalized word, the whole word is
            // colored; otherwise the match is searched across word and pinyin. Example with a line
            // break: word "你好", pinyin "nǐ hǎo" and highlight "hao" give the normalized text "你好
            // \n[ni hao]", "hao" is found at 8, and 8 until 11 colors "hǎo" inside the brackets.
            val start = if (toNormalLowerText(highlightText).contains(toNormalLowerText(word))) 0 else prettyFullText.indexOf(
                toNormalLowerText(highlightText)
            )
            val end = if (toNormalLowerText(highlightText).contains(toNormalLowerText(word))) word.length else start + highlightText.length

            if (fullText.contains('[')) {
                // Only the first "[" through the first "]" is styled, and the range includes both
                // brackets.
                val start2 = fullText.indexOf("[")
                val end2 = fullText.indexOf("]") + 1
                if (start2 >= 0 && start2 < end2 && end2 <= mSpan.length) {
                    mSpan.setSpan(RelativeSizeSpan(0.75f), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mSpan.setSpan(
                        ForegroundColorSpan(Color.GRAY),
                        start2,
                        end2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // A 「」 pair can only come from word or pinyin themselves and gets the same smaller
            // gray style.
            if (fullText.contains('「')) {
                val start2 = fullText.indexOf("「")
                val end2 = fullText.indexOf("」") + 1
                if (start2 >= 0 && start2 < end2 && end2 <= mSpan.length) {
                    mSpan.setSpan(RelativeSizeSpan(0.75f), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mSpan.setSpan(
                        ForegroundColorSpan(Color.GRAY),
                        start2,
                        end2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Set after the gray spans, so the highlight color is added on top of them.
            if (start >= 0 && end <= mSpan.length)
                mSpan.setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            return mSpan
        }

        /**
         * Splitting on "" yields each character plus empty strings at both ends, which are
         * skipped; the result is true as soon as one character is in VIETNAMESE_CHARACTERS. That
         * list holds only lowercase letters, so "Đ" or "À" alone gives false.
         */
        fun containVietnamese(str: String): Boolean {
            str.split("").forEach {
                if (it.isNotEmpty() && VIETNAMESE_CHARACTERS.contains(it)) return true
            }

            return false
        }

        fun replaceEscapeCharacter(str: String?): String {
            var sb = StringBuilder()
            // Null or empty input gives "".
            if (str == null || str.isEmpty()) return sb.toString()
            var patternCount = Pattern.compile("\"").matcher(str)
            var count = 0
            // The quote count decides what happens to double quotes: a "b" [c] has two and becomes
            // a "b" c, while 5" *x has one and becomes 5 x. With an odd count every quote goes,
            // not only one.
            while (patternCount.find()) {
                count++
            }
            // An unpaired quote is removed along with the other escape characters
            val patternStr = if (count.mod(2) == 0)
                "[\\[\\]{}*%^|_]" else "[\\[\\]\"{}*%^|_]"
            var result = str.replace(Regex(patternStr), "")

            return result.trim().toString()
        }

        /**
         * Only these three entities are decoded; anything else, such as &quot;, stays as written.
         */
        fun replaceLtGt(str: String): String {
            // &amp; is decoded last so "&amp;lt;" becomes "&lt;" rather than "<".
            return str.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
        }

        /**
         * Builds a colored summary such as "3w  12g  " for w 3, e 0 and g 12. Each nonzero count
         * gets its letter, two trailing spaces and its own type color, zero counts are left out,
         * and all zeros give an empty result. TextUtils.concat keeps the spans of each piece.
         */
        fun countItemEntry(context: Context, w: Int, e: Int, g: Int): CharSequence {
            val textW = if (w == 0) SpannableString("") else SpannableString("$w" + "w" + "  ")
            val textE = if (e == 0) SpannableString("") else SpannableString("$e" + "e" + "  ")
            val textG = if (g == 0) SpannableString("") else SpannableString("$g" + "g" + "  ")
            val colorW = ContextCompat.getColor(context, R.color.colorTypeWord)
            val colorE = ContextCompat.getColor(context, R.color.colorTypeExample)
            val colorG = ContextCompat.getColor(context, R.color.colorTypeGrammar)
            if (textW.isNotEmpty())
                textW.setSpan(
                    ForegroundColorSpan(colorW),
                    0,
                    textW.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            if (textE.isNotEmpty())
                textE.setSpan(
                    ForegroundColorSpan(colorE),
                    0,
                    textE.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            if (textG.isNotEmpty())
                textG.setSpan(
                    ForegroundColorSpan(colorG),
                    0,
                    textG.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            return TextUtils.concat(textW, textE, textG)
        }

        /**
         * Lowercase accented Vietnamese vowels plus "đ"; uppercase forms are not included, so
         * containVietnamese matches lowercase letters only.
         */
        val VIETNAMESE_CHARACTERS =
            "àáảãạăắằẳẵặâầấẩẫậđèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵ"

        /**
         * Lowercases with the root locale, turns hyphens into spaces and doubles each single
         * quote, which is the SQL way of writing a quote inside a single-quoted literal:
         * "Rock-n'Roll" becomes "rock n''roll". The surrounding quotes are not added here.
         */
        fun escapeStringToQuery(str: String): String {
            val words = str.lowercase(Locale.ROOT).replace("-", " ")
            return words.replace("'", "''")
        }

        /**
         * Makes the first accent- and case-insensitive occurrence of spanText clickable, using the
         * length of the original spanText. When it is not found the text is returned unstyled, and
         * a null callback still gets a span whose click does nothing.
         */
        fun setClickableSpan(
            text: String,
            spanText: String,
            voidCallback: VoidCallback?
        ): SpannableString {
            val spannableString = SpannableString(text)
            val start = toNormalLowerText(text).indexOf(toNormalLowerText(spanText))
            val end = start + spanText.length
            if (start >= 0 && end <= spannableString.length) {
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        voidCallback?.execute()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(
                    clickableSpan,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }

        /*********** FORMAT TEXT ********************/
        fun isValidEmail(email: String?): Boolean {
            if (email == null) return false
            val EMAIL_REGEX =
                "^[a-zA-Z0-9_+&*-]+(?:\\." + "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z" + "A-Z]{2,7}$"
            return Pattern.compile(EMAIL_REGEX).matcher(email).matches()
        }

        fun formatHTMLCharsequence(text: String?): CharSequence {
            // Null becomes "". Legacy mode separates block elements such as paragraphs with blank
            // lines, and the result is a Spanned that keeps styling until toString is called.
            return HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        fun imageToBase64(bitmap: Bitmap): String {
            val byteArray = ByteArrayOutputStream()
            // JPEG at quality 60, so transparency is lost; Base64.DEFAULT wraps the output with
            // line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArray)
            val imageBytes = byteArray.toByteArray()
            return Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values: 10 dp
         * at density 2.75 gives 27.5 + 0.5, so 28.
         */
        fun dpToPixels(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        /**
         * Splits the time into days, hours, minutes and seconds by repeated division and shows two
         * units: days and hours when there are days, hours and minutes when there are hours,
         * otherwise minutes and seconds. 90,061,000 ms (1 day, 1 hour, 1 minute, 1 second) gives
         * "1d 1h ", 65,000 ms gives "1m 5s", and under one second gives "". Zero units are
         * dropped, not padded.
         */
        fun milliesToPecificTime(time: Long, hasTimeLabel: Boolean = true): String {
            var timeragain = time
            val day = timeragain / (24 * 60 * 60 * 1000)
            timeragain -= day * (24 * 60 * 60 * 1000)
            val hour = timeragain / (60 * 60 * 1000)
            timeragain -= hour * (60 * 60 * 1000)
            val minute = timeragain / (60 * 1000)
            timeragain -= minute * (60 * 1000)
            val seconds = timeragain / 1000

            // Without labels every separator is ":" and the seconds get none, so the same
            // 90,061,000 ms reads "1:1:".
            val dayIcon = if (hasTimeLabel) "d " else ":"
            val hour_icon = if (hasTimeLabel) "h " else ":"
            val minute_icon = if (hasTimeLabel) "m " else ":"
            val second_icon = if (hasTimeLabel) "s" else ""

            val dayText = if (day >= 1) "" + day + dayIcon else ""
            val hourText = if (hour >= 1) "" + hour + hour_icon else ""
            val minuteText = if (minute >= 1) "" + minute + minute_icon else ""
            val secondText = if (seconds >= 1) "" + seconds + second_icon else ""

            return if (day == 0L) {
                if (hour == 0L) {
                    "$minuteText$secondText"
                } else "$hourText$minuteText"
            } else "$dayText$hourText"
        }

        /**
         * Minutes are not capped at 60 and get a leading zero below 10; seconds always have two
         * digits; the parts are joined by " : ". 125,000 ms gives "02 : 05" and 3,900,000 ms gives
         * "65 : 00".
         */
        fun milliesToMinuteAndSeconds(time: Long): String {
            var timeragain = time
            val minute = timeragain / (60 * 1000)
            timeragain -= minute * (60 * 1000)
            val seconds = timeragain / 1000
            return "${if (minute < 10) "0$minute" else if (minute == 0L) "" else minute} : ${if (seconds in 0..9) "0$seconds" else seconds}"
        }

        fun secondToTimeAgo(context: Context, second: Long): String {
            // second is seconds since the epoch, as the Date(second * 1000) below shows, and it is
            // compared with Converter.getTimesSecond(). Differences under 30, including negative
            // ones, read as just now. Larger ones show whole seconds, minutes, hours or days by
            // integer division (150 gives 2 minutes). From 30 days on, an absolute date and time
            // is shown in the default time zone.
            val diff = Converter.getTimesSecond() - second
            if (diff < 30) {
                return context.getString(R.string.just_now)
            } else if (diff < 1.minutes.inWholeSeconds) {
                return "${diff} ${context.getString(R.string.second_ago)}"
            } else if (diff < 1.hours.inWholeSeconds) {
                val minute = diff / 1.minutes.inWholeSeconds
                return "${minute} ${context.getString(R.string.minute_ago)}"
            } else if (diff < 1.days.inWholeSeconds) {
                val hour = diff / 1.hours.inWholeSeconds
                return "$hour ${context.getString(R.string.hour_ago)}"
            } else if (diff < 30.days.inWholeSeconds) {
                val day = diff / 1.days.inWholeSeconds
                return "$day ${context.getString(R.string.day_ago)}"
            } else {
                val formatter: DateFormat = SimpleDateFormat("dd/MM/yyyy - HH:mm")
                return formatter.format(Date(second * 1000))
            }
        }

        fun getClipboard(context: Context): String {
            // Returns the trimmed text of the first item of the primary clip, or "" when there is
            // none or anything throws.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                // Goes on only when a primary clip exists and it has at least one item.
                if (!(!clipboard.hasPrimaryClip() || clipboard.primaryClip?.itemCount!! <= 0)) {
                    val item = clipboard.primaryClip!!.getItemAt(0)
                    return item.text.toString().trim().toString()
                }
            } catch (e: Exception) {
            }
            return ""
        }

        fun setClipboard(context: Context, clipText: String) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is the app name. Because getClipboard trims, writing "a" while the
            // clipboard holds " a " is skipped, but writing " a" while it holds "a" goes through.
            val clip = ClipData.newPlainText(context.getString(R.string.app_name), clipText)
            // The clip is written only when the clipboard doesn't already hold clipText. lastCopied
            // lives in memory and starts empty in each process.
            if (clipText != getClipboard(context)) {
                clipboard.setPrimaryClip(clip)
                lastCopied = clipText
            }
        }

        /**
         * Turns each "<div><br></div>" into "<br>", collapses any run of "<br>" into one, and
         * drops a single trailing "<br>". It also removes color attributes whose hex value is 3 to
         * 6 characters, each 0 or F.
         */
        fun formatTextHtml(text: String): String {
            var mText = text
            while (mText.contains("<div><br></div>")) {
                mText = mText.replace("<div><br></div>", "<br>")
            }
            // Looped because one pass can leave new matches: "<br><br><br>" needs two passes to
            // become "<br>".
            while (mText.contains("<br><br>")) {
                mText = mText.replace("<br><br>", "<br>")
            }

            try {
                if (mText.length > 4 && mText.substring(
                        mText.length - 4,
                        mText.length
                    ) == "<br>"
                ) {
                    mText = mText.substring(0, mText.length - 4)
                }
                if (mText.indexOf("<br>") == 1) {
                    mText = mText.substring(4, mText.length)
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            // The pattern accepts any mix of 0 and F, so color="#000", color="#FFFFFF" and
            // color="#F00F" are all removed along with their quotes.
            mText = mText.replace(Regex("color\\s*=\\s*\"#(0|F|f){3,6}\""), "")
            return mText
        }

        /**
         * Trims, drops every carriage return, then strips any newlines still left at the start or
         * the end.
         */
        fun prettyString(str: String): String {
            var text = str.trim().toString().replace("\r", "")
            while (text.indexOf("\n") == 0) {
                text = text.removeRange(0, 1).toString()
            }
            while (text.isNotEmpty() && text.indexOf("\n") == text.length.minus(1)) {
                text = text.removeRange(text.length.minus(1), text.length).toString()
            }
            return text
        }

        /**
         * Turns question HTML with ruby annotations into a smaller HTML string. Each {CAU_HOI}
         * placeholder becomes a bold numbered blank, counting up from startIndexQuest. Ruby, rt
         * and br tags are hidden as bracket markers while the text goes through HTML parsing,
         * which decodes entities and drops every other tag, and then the markers are turned back
         * into tags.
         */
        fun getFuriganaTextFromHtml(text: String, startIndexQuest: Int = 1): String {
            var number = startIndexQuest
            var mText = text
            // The <rp> fallback parentheses are dropped before anything else, so they never show
            // as text.
            mText = mText.replace("<rp(.*?)>(.*?)</rp>".toRegex(), "")
            mText = mText.replace("\\{{2,}".toRegex(), "{").replace("\\}{2,}".toRegex(), "}")
            // Newlines become <br> first because HTML parsing would otherwise fold them into
            // spaces.
            mText = mText.replace("|", ";").replace("\n", "<br>")
            // Example with startIndexQuest 1: "{CAU_HOI} x" becomes "[__b][1] _______[/__b] x",
            // later "<b>[1] _______</b> x", and the final bracket rule turns "[1]" into
            // "<b><u>1</u></b>". When at least two whitespace characters follow a placeholder, two
            // of them are consumed with it.
            while (mText.contains("{CAU_HOI}")) {
                // &nbsp; is replaced inside the loop, so it changes only when at least one
                // placeholder exists.
                mText = mText.replace("&nbsp;", " ")
                mText = mText.replaceFirst(
                    "\\{CAU_HOI\\}(\\s{2,}?)?".toRegex(),
                    "[__b][" + number + "]" + " _______[/__b]"
                )
                number++
            }

            // Ruby and rt open tags lose their attributes here. The bracket markers survive
            // formatHTMLCharsequence, whose toString would otherwise drop the tags.
            mText = mText.replace("(<ruby)(.*?)(>)".toRegex(), "[__ruby]").replace(
                "</ruby>",
                "[/__ruby]"
            )
            mText = mText.replace("(<rt)(.*?)(>)".toRegex(), "[__rt]").replace(
                "</rt>",
                "[/__rt]"
            )
            mText = mText.replace("(<br)(.*?)(>)".toRegex(), "[__br]")
            mText = formatHTMLCharsequence(mText).toString()
            // Empty rt and ruby pairs left after parsing are removed before the markers become
            // tags again.
            mText =
                mText.replace("[__rt][/__rt]", "").replace("[__ruby][/__ruby]", "").replace(
                    "[__ruby]",
                    "<ruby>"
                ).replace("[/__ruby]", "</ruby>")
                    .replace("[__rt]", "<rt>").replace(
                        "[/__rt]",
                        "</rt>"
                    )
            mText = mText.replace("[__br]", "<br>").replace("[__b]", "<b>").replace(
                "[/__b]",
                "</b>"
            )
            // Runs after all markers are restored, so any bracketed text still present, including
            // brackets from the source, becomes bold and underlined.
            mText = mText.replace("\\[(.*?)\\]".toRegex(), "<b><u>$1</u></b>")
            mText = prettyString(mText)
            return mText
        }

        /**
         * Null yields null through ?., and text that is not a whole Int, such as "12a" or a value
         * past Int range, yields null.
         */
        fun toInt(num: String?): Int? {
            try {
                return num?.toInt()
            } catch (e: NumberFormatException) {
                return null
            } catch (e: ClassCastException) {
                return null
            } catch (e: NullPointerException) {
                return null
            }
        }

        /**
         * True when any Word matches the query after matchWord_prettyStr. A headword counts only
         * if it contains the query and both have spaces or neither does, so "look up" finds "look
         * up to", while "look" skips the headword "look up" and is checked against its meaning
         * instead. A meaning from getShortMeanLimit(0) that contains the query is enough. An empty
         * normalized query never matches.
         */
        fun matchWord(query: String, words: List<Word>): Boolean {
            // The space test uses the raw query, so a hyphen in the query does not count as a
            // space here, although it becomes one after normalizing.
            val isContainSpace = query.contains(" ")
            val word_query_format = matchWord_prettyStr(query)

            if (word_query_format.isEmpty()) return false
            for (i in words) {
                val word = i.word

                val word_format = matchWord_prettyStr(word)

                if (word_format.contains(word_query_format)) {
                    if ((isContainSpace && word_format.contains(" ")) || (!isContainSpace && !word_format.contains(
                            " "
                        ))
                    ) {
                        return true
                    }
                }

                val mean_format =
                    matchWord_prettyStr(i.getShortMeanLimit(0))

                if (mean_format.contains(word_query_format)) {
                    return true
                }
            }
            return false
        }

        /**
         * Normalizes, turns hyphens into spaces, trims, collapses runs of whitespace into one
         * space and drops a single leading character that is not a word character, "*" or "?":
         * "-Xin  Chào" becomes "xin chao" and "(a)" becomes "a)".
         */
        private fun matchWord_prettyStr(s: String): String {
            var word_format = toNormalLowerText(s)
            word_format = word_format.replace("-", " ").trim().toString()
                .replace(Regex("\\s{2,}"), " ").replace(Regex("^[^\\w*?]"), "")
            return word_format
        }

        /**
         * Removes parenthesized groups, then every space-separated token of the input that
         * contains a lowercase Vietnamese letter, then deletes runs of two or more whitespace
         * characters and any leftover "()". "hello xin chào (chào)" becomes "hello xin"; "xin" has
         * no accented letter, so it stays.
         */
        fun removeAllVietnamese(str: String?): String {
            var s = ""
            if (str == null || str.isEmpty()) return s
            s = str.replace(Regex("(\\(.*?\\))"), "")
            val listWordVi = ArrayList<String>()
            listWordVi.addAll(str.split(" "))
            listWordVi.forEach {
                if (it.isNotEmpty()) {
                    if (containVietnamese(it)) {
                        // replace removes every occurrence of the token, including occurrences
                        // inside other words.
                        s = s.replace(it, "")
                    }
                }
            }

            return s.replace(Regex("\\s{2,}"), "").replace("()", "")
        }

        fun convertOfflinePathByUrl(url: String): String {
            var the_new_name_for_zip =
                url.replace("http://", "").replace("https://", "").replace("/", "_")
            return the_new_name_for_zip
        }

        /**
         * Wraps each exact, case-sensitive occurrence of hightLightText in <highlight> tags, then
         * picks the output by getDisplayPinyinPracticeMode(). Mode 1 returns the trimmed content
         * and mode 2 the trimmed pinyin. Any other value, or a null prefHelper, wraps the whole
         * content as "<ruby>content<rt>pinyin</rt></ruby>". Empty pinyin returns the trimmed
         * content, and empty content with pinyin returns the trimmed pinyin.
         */
        fun createFuriganaTextNormal(
            prefHelper: PrefHelper?,
            contentOrg: String?,
            pinyin: String?,
            hightLightText: String? = null
        ): String {
            var content = contentOrg

            if (!hightLightText.isNullOrEmpty()) {
                content = content?.replace(
                    hightLightText,
                    "<highlight>${hightLightText}</highlight>"
                )
            }

            if (!pinyin.isNullOrEmpty() && (prefHelper == null || prefHelper.getDisplayPinyinPracticeMode() != 1)) {
                if (!content.isNullOrEmpty() && (prefHelper == null || prefHelper.getDisplayPinyinPracticeMode() != 2)) {
                    return "<ruby>$content<rt>$pinyin</rt></ruby>"
                } else {
                    return pinyin.trim()
                }
            } else {
                return content?.trim() ?: ""
            }
        }

        /**
         * Makes the same mode choice as createFuriganaTextNormal, but returns pinyin untrimmed and
         * builds ruby per chunk. content is cut into equal chunks, one per space-separated
         * syllable, and chunk i gets syllable i: "你好吗" with "nǐ hǎo ma" gives three one-character
         * ruby elements.
         */
        fun createFuriganaText(
            prefHelper: PrefHelper?,
            content: String?,
            pinyin: String?
        ): String {
            if (!pinyin.isNullOrEmpty() && (prefHelper == null || prefHelper.getDisplayPinyinPracticeMode() != 1)) {
                if (!content.isNullOrEmpty()) {
                    if (prefHelper != null && prefHelper.getDisplayPinyinPracticeMode() == 2) {
                        return pinyin
                    }

                    var result = ""
                    val pinyinList = pinyin.split(" ").filter { it.isNotEmpty() }
                    val listDiv = ArrayList<String>()
                    // Split the content into equal chunks, one per pinyin syllable
                    val partLength = maxOf(1, content.length / maxOf(1, pinyinList.size))
                    var start = 0
                    while (true) {
                        var end = start + partLength

                        // Clamps the last chunk to the end of content when it would run past it.
                        if (content.length in start + 1 until end)
                            end = content.length

                        // The loop ends once start reaches the end of content.
                        if (start < 0 || start >= content.length) break
                        val subStr = content.substring(start, end)
                        listDiv.add(subStr)
                        start = end
                    }

                    var i = 0
                    listDiv.forEach { element ->
                        var current = element
                        var div = if (i in 0 until pinyinList.size)
                            pinyinList[i]
                        else if (i == listDiv.lastIndex && i <= pinyinList.lastIndex) {
                            var value = ""
                            for (j in i..pinyinList.lastIndex) {
                                value += (if (value.isEmpty()) "" else " ") + pinyinList[j]
                            }
                            value
                        } else ""

                        if (div.isNotEmpty())
                            current = "<ruby>$current<rt>$div</rt></ruby>"

                        result += current
                        i++
                    }

                    return result
                } else {
                    return pinyin
                }
            } else {
                return content ?: ""
            }
        }

        /**
         * Resolves a color resource, masks off the alpha byte and prints six lowercase hex digits:
         * 0xFF3366CC gives "#3366cc".
         */
        fun getColorHexa(context: Context, color: Int) =
            String.format("#%06x", ContextCompat.getColor(context, color) and 0xFFFFFF)

        /**
         * Drops rt elements with their text, then every remaining tag:
         * "<ruby>漢<rt>kan</rt></ruby>" gives "漢". Text inside <rp> is kept; only its tags go.
         */
        fun ruby2Text(title: String): String {
            var text = title.replace("<rt.*?>.*?</rt.*?>".toRegex(), "")
            text = text.replace("<.+?>".toRegex(), "")
            return text
        }

        @Throws(IOException::class)
        fun getStringFromAsset(context: Context, path: String?): String {
            // Reads the asset as UTF-8 line by line and appends the lines without separators, so
            // the result has no line breaks. An IOException from opening the asset propagates, and
            // an OutOfMemoryError while reading returns "".
            val sb = StringBuilder()
            val inputStream = context.assets.open(path!!)
            val bufferedReader =
                BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            try {
                var str: String?
                while (bufferedReader.readLine().also {
                        str = it
                    } != null) {
                    sb.append(str)
                }
            } catch (error: OutOfMemoryError) {
                error.printStackTrace()
                return ""
            }
            bufferedReader.close()
            return sb.toString()
        }

        /**
         * API 24 and up uses compact mode, which separates block elements with single newlines,
         * unlike the legacy mode of formatHTMLCharsequence; older versions use the deprecated
         * Html.fromHtml.
         */
        @Suppress("DEPRECATION")
        fun formatSpanned(text: String): CharSequence {
            return if (Build.VERSION.SDK_INT >= 24) {
                HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            } else Html.fromHtml(text)
        }
    }
}
