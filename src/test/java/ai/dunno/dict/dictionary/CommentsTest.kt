package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.fragment.dialog.CommentsBSDF
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.CommentRequest
import android.content.Intent
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.Dictionary

/** Job 6: a signed-in user adds a comment on a word from the comments sheet; it is stored and listed. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    @Test
    fun addACommentOnAWord() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        PrefHelper(context).userProfile = Gson().fromJson(
            "{\"id\":7,\"remember_token\":\"token-dan\",\"name\":\"Dan\"}", UserProfile::class.java)
        val activity = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(context, DetailActivity::class.java).putExtra("QUERY", "bread").putExtra("PAGE", 0)).setup().get()

        val request = CommentRequest(id = 3, type = "envi", word = "bread")
        val sheet = CommentsBSDF.newInstance(request, arrayListOf(), null)
        sheet.show(activity.supportFragmentManager, "comments")
        waitUntil("the comments sheet") { sheet.view != null }
        sheet.requireView().findViewById<EditText>(R.id.et_comment).setText("bánh mì giòn")
        sheet.requireView().findViewById<android.view.View>(R.id.btn_send).performClick()

        waitUntil("the new comment in the list") { "bánh mì giòn" in shownTexts(sheet.requireView()) }
        waitUntil("the comment on the server") { Dictionary.COMMENTS.any { it.mean == "bánh mì giòn" } }
        val stored = Dictionary.COMMENTS.last { it.mean == "bánh mì giòn" }
        assertEquals(listOf(3, "envi"), listOf(stored.wordId, stored.type))
    }
}
