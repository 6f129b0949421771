package ai.dunno.dict.dictionary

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
        val texts = shownTexts(page).joinToString("\n")
        for (part in listOf("The children are happy today.", "happiness", "glad", "A1")) {
            assertTrue("$part in $texts", part in texts)
        }
    }
}
