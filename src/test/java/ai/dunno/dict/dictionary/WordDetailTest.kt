/*
 * Checks what the word screen shows for several entries. For a word these are its meaning,
 * example, derived form, synonym and level. For a verb they are its three forms with their
 * transcriptions. A word without a stored transcription gets a generated one, and a later word
 * screen reuses the trend tags kept from an earlier one. Each test installs the dictionary data,
 * opens a screen with wordScreen and waits on the dictionary tab's view, since the page fills in
 * after the screen is set up.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.custom.MyCenteredTagView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 2: DetailActivity (QUERY, PAGE) shows a word's meanings, examples, family, synonyms and level. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen, so that the whole entry is laid out
class WordDetailTest {

    @Test
    fun detailOfAWord() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val activity = wordScreen("happy")
        val page = activity.homeFragment!!.tuVungFragment.requireView()

        waitUntil("the meaning of happy") { shownTexts(page).any { "vui vẻ" in it } }
        // Joining the texts into one string lets an assertion match part of a longer text, such as
        // the example sentence.
        val texts = shownTexts(page).joinToString("\n")
        for (part in listOf("The children are happy today.", "happiness", "glad", "A1")) {
            assertTrue("$part in $texts", part in texts)
        }
    }

    @Test
    fun formsOfAVerb() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = wordScreen("eat").homeFragment!!.tuVungFragment.requireView()

        waitUntil("the forms of eat") { "eaten" in shownTexts(page) }
        val texts = shownTexts(page)
        // Here texts stays a list, so each form and transcription must be a whole view's text, not
        // part of one.
        for (part in listOf("Present", "eats", "[iːts]", "Past", "ate", "[eɪt]", "Past participle", "eaten", "[ˈiː.tən]")) {
            assertTrue("$part in $texts", part in texts)
        }
    }

    @Test
    fun pronunciationOfAWordTheDictionaryLacks() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = wordScreen("lamp").homeFragment!!.tuVungFragment.requireView()

        // the translated word has no stored pronunciation: the phonetizer's transcription shows
        waitUntil("the pronunciation of lamp") { "læmp" in shownTexts(page) }
    }

    @Test
    fun aSecondWordScreenAfterATrendIsKept() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        // cachedHistoryTrend lives in a shared object, so a trend list kept by an earlier test is
        // removed first.
        ClientAPI.cachedHistoryTrend.clear() // the trends that earlier tests kept
        // another device searched "umbrella"
        val body = "{\"type\":\"word\",\"content\":\"umbrella\",\"language\":\"vi\"}".toRequestBody("application/json".toMediaType())
        // Only the side effect of the post counts, so the response is closed without being read.
        OkHttpClient().newCall(Request.Builder().url("https://api.dunno.ai/api/history/add").post(body).build()).execute().close()

        wordScreen("happy")
        // The first screen's trends are cached under word-vi, and the second screen is opened only
        // after that key is set.
        waitUntil("the trends kept") { ClientAPI.cachedHistoryTrend["word-vi"] != null }
        val second = wordScreen("dog").homeFragment!!.tuVungFragment.requireView()
        val trends = second.findViewById<MyCenteredTagView>(R.id.tag_view).tags
        assertTrue(trends.toString(), "umbrella" in trends)
    }
}
