package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.fragment.dialog.CommentsBSDF
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.CommentRequest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubserver.Dictionary

/** Job 6: comments on a word from the comments sheet and the word page: add, edit, rate, delete, block a user. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    @Test
    fun addACommentOnAWord() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        // the sheet opens on the word's comments (the word page offers it once there are some)
        val other = postComment("token-eve", 3, "bread", "bánh mì nóng")
        // Dan is not the other comment's user, so his Send adds a comment
        PrefHelper(context).userProfile = Gson().fromJson(
            "{\"id\":${other.user!!.id + 1},\"remember_token\":\"token-dan\",\"name\":\"Dan\"}", UserProfile::class.java)
        val activity = wordScreen("bread")

        val request = CommentRequest(id = 3, type = "envi", word = "bread")
        val sheet = CommentsBSDF.newInstance(request, arrayListOf(other), null)
        sheet.show(activity.supportFragmentManager, "comments")
        waitUntil("the comments sheet") { sheet.view != null }
        sheet.requireView().findViewById<EditText>(R.id.et_comment).setText("bánh mì giòn")
        tap(sheet.requireView().findViewById(R.id.btn_send))

        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_comment)
        waitUntil("the new comment in the list") { row(list, "bánh mì giòn") != null }
        val stored = Dictionary.COMMENTS.last { it.mean == "bánh mì giòn" }
        assertEquals(listOf(3, "envi"), listOf(stored.wordId, stored.type))
    }

    /** Turning the phone with the sheet open closes it, since the rebuilt sheet would not know its word. */
    @Test
    fun turningThePhoneClosesTheSheet() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("QUERY", "bread")).setup()
        CommentsBSDF.newInstance(CommentRequest(id = 3, type = "envi", word = "bread"), arrayListOf(), null).show(screen.get().supportFragmentManager, "comments")
        waitUntil("the comments sheet") { screen.get().supportFragmentManager.fragments.any { it is CommentsBSDF } }
        screen.recreate()
        waitUntil("the sheet closed") { screen.get().supportFragmentManager.fragments.none { it is CommentsBSDF } }
    }

    /** A comment put on the server by another user (token), as the server lists it. */
    private fun postComment(token: String, wordId: Int, word: String, mean: String): CommentListResult {
        var posted: CommentListResult? = null
        ClientAPI.addComment(token, wordId, word, mean, "envi", "vi", null) { posted = it as CommentListResult }
        waitUntil("the comment posted") { posted != null }
        return posted!!
    }

    /** The shown row (a child of a list) that holds the text. */
    private fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in shownTexts(it) }

    private fun confirm() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun editRateAndDeleteMyComment() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val mine = postComment("token-gil", 5, "eat", "ăn cơm")
        val other = postComment("token-hal", 5, "eat", "ăn sáng")
        PrefHelper(context).userProfile = Gson().fromJson(
            "{\"id\":${mine.user!!.id},\"remember_token\":\"token-gil\",\"name\":\"Gil\"}", UserProfile::class.java)
        val activity = wordScreen("eat")
        val sheet = CommentsBSDF.newInstance(CommentRequest(id = 5, type = "envi", word = "eat"), arrayListOf(mine, other), null)
        sheet.show(activity.supportFragmentManager, "comments")
        waitUntil("the comments sheet") { sheet.view != null }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_comment)
        waitUntil("both comments") { row(list, "ăn cơm") != null && row(list, "ăn sáng") != null }

        sheet.requireView().findViewById<EditText>(R.id.et_comment).setText("ăn cơm trưa")
        tap(sheet.requireView().findViewById(R.id.btn_send))
        waitUntil("my comment edited") { row(list, "ăn cơm trưa") != null && row(list, "ăn sáng") != null }
        assertEquals("ăn cơm trưa", Dictionary.COMMENTS.first { it.id == mine.id }.mean)

        val rated = Dictionary.COMMENTS.first { it.id == other.id }.ratings
        tap(row(list, "ăn sáng")!!.findViewById(R.id.layout_like))
        waitUntil("the like stored") { rated.values.toList() == listOf(1) }
        tap(row(list, "ăn sáng")!!.findViewById(R.id.layout_dislike))
        waitUntil("the like turned into a dislike") { rated.values.toList() == listOf(-1) }

        tap(row(list, "ăn cơm trưa")!!.findViewById(R.id.btn_delete))
        confirm()
        waitUntil("my comment deleted") { Dictionary.COMMENTS.none { it.id == mine.id } }
        assertEquals(1, Dictionary.COMMENTS.count { it.wordId == 5 })
    }

    @Test
    fun blockAUserOnTheWordPage() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val blocked = postComment("token-ivy", 4, "coffee", "cà phê sữa đá")
        postComment("token-jon", 4, "coffee", "cà phê đen nóng")
        val activity = wordScreen("coffee")
        val list = activity.homeFragment!!.tuVungFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the word list") { list.adapter != null }
        val words = list.adapter as TuVungAdapter
        waitUntil("the comments under the entry") {
            val at = words.dataList.indexOfLast { (it.data as? CommentListResult)?.mean == "cà phê sữa đá" }
            list.scrollToPosition(if (at < 0) words.itemCount - 1 else at)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            row(list, "cà phê sữa đá") != null
        }

        tap(row(list, "cà phê sữa đá")!!.findViewById(R.id.tv_block))
        confirm()
        waitUntil("the blocked user's comment gone") {
            words.dataList.none { (it.data as? CommentListResult)?.mean == "cà phê sữa đá" }
        }
        list.scrollToPosition(words.dataList.indexOfLast { (it.data as? CommentListResult)?.mean == "cà phê đen nóng" })
        waitUntil("the other comment still shown") { "cà phê sữa đá" !in shownTexts(list) && row(list, "cà phê đen nóng") != null }
        assertTrue(Dictionary.BLOCKS.values.any { blocked.user!!.id in it })
    }

    @Test
    fun aFirstCommentOnTheWordPage() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        PrefHelper(context).userProfile = Gson().fromJson(
            "{\"id\":11,\"remember_token\":\"token-kim\",\"name\":\"Kim\"}", UserProfile::class.java)
        val activity = wordScreen("dog")
        val list = activity.homeFragment!!.tuVungFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the word list") { list.adapter != null }
        var box: View? = null
        waitUntil("the comment box under the entry") {
            box = (0 until list.adapter!!.itemCount).map { list.row(it) }.firstOrNull { it.findViewById<View>(R.id.et_comment)?.isShown == true }
            box != null
        }

        box!!.findViewById<EditText>(R.id.et_comment).setText("chó nhà tôi rất ngoan")
        tap(box!!.findViewById(R.id.btn_send))
        // on the server, then on the page (not only in the box it was typed in)
        waitUntil("the comment on the word page") {
            Dictionary.COMMENTS.any { it.mean == "chó nhà tôi rất ngoan" } && (0 until list.adapter!!.itemCount).map { list.row(it) }.any {
                "chó nhà tôi rất ngoan" in shownTexts(it) && it.findViewById<EditText>(R.id.et_comment)?.text?.toString() != "chó nhà tôi rất ngoan"
            }
        }
        val stored = Dictionary.COMMENTS.single { it.mean == "chó nhà tôi rất ngoan" }
        assertEquals(listOf("dog", "envi", 1), listOf(stored.word, stored.type, Dictionary.COMMENTS.count { it.wordId == stored.wordId }))
    }
}
