/*
 * Runs the Community tab's user tasks under Robolectric. Each test seeds posts, comments, votes or
 * follows directly into Forum, opens the forum screen, and acts through its views as a user would.
 * It then checks both Forum's stored state and what the lists show. setUp resets Forum and the
 * block store, so every test starts from bob's two posts and a signed-up alice. Because lists and
 * sheets fill in after a tap returns, the helpers and tests poll with waitFor rather than
 * asserting at once, and row scrolls a list until the wanted row is laid out. The checks on votes,
 * follows and authorId show the app acting as alice.
 */
package ai.dunno.dict.forum

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.adapter.forum.ReplyPostAdapter
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.ForumFragment
import ai.dunno.dict.fragment.dialog.ForumNotificationBSDF
import ai.dunno.dict.fragment.dialog.PostEditorBSDF
import ai.dunno.dict.fragment.dialog.ReplyPostBSDF
import ai.dunno.dict.fragment.dialog.SearchArticleBSDF
import ai.dunno.dict.fragment.dialog.UserPostBSDF
import ai.dunno.dict.fragment.forum.ProfileForumFragment
import ai.dunno.dict.model.UserProfile
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Forum

/** The jobs of the Community tab, run from its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {

    /**
     * A getter, so each use asks HistorySQLiteDB for its instance again rather than holding one
     * across tests.
     */
    private val history get() = HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication()).handleBlockUser
    private lateinit var bob: UserProfile
    private lateinit var alice: UserProfile

    @Before
    fun setUp() {
        Forum.clear()
        // Both the user_block table and the in-memory allBlockedUser list are emptied, so a block
        // made by an earlier test cannot hide bob's posts in the next one.
        HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication()).write().delete("user_block", null, null)
        history.allBlockedUser.clear()
        bob = signUp("bob")
        // Bob posts "Past perfect" before "Synonyms", so on a newest-first list "Synonyms of
        // happy" comes out on top.
        Forum.addPost(bob.token!!, "grammar", "Past perfect or past simple", "Which one fits here?", "en")
        Forum.addPost(bob.token!!, "vocabulary", "Synonyms of happy", "glad, cheerful", "en")
        // Alice signs up after bob's posts exist. She is the user the screens act for in the tests
        // below.
        alice = signUp("alice")
    }

    /**
     * The home page's post list. titles() and row() read it and the tests tap its rows.
     */
    private fun AppCompatActivity.home() = findViewById<RecyclerView>(R.id.rvPostHome)

    /** The titles that the home list holds, top to bottom. */
    private fun AppCompatActivity.titles() = (home().adapter as PostAdapter).postDataList.map { it?.title }

    /**
     * Waits for the older of bob's two seeded posts, so the home list has loaded before a test
     * reads or taps it.
     */
    private fun AppCompatActivity.showNewest() {
        waitFor("the newest posts") { titles().contains("Past perfect or past simple") }
    }

    @Test
    fun newestPostsShowOnTheHomePage() {
        val activity = showForum()
        activity.showNewest()
        // The newest post comes first: "Synonyms" was added after "Past perfect".
        assertEquals(listOf("Synonyms of happy", "Past perfect or past simple"), activity.titles())
        // Checks the rendered row text as well as the adapter data, so the title is really drawn
        // on screen.
        assertTrue(texts(activity.home()).contains("Synonyms of happy"))
    }

    /** A link in a post's text opens when it is tapped. */
    @Test
    fun aLinkInAPostOpens() {
        Forum.addPost(alice.token!!, "chat", "A useful site", "See <a href=\"http://dict.example/help\">the help</a>", "en")
        val activity = showForum()
        waitFor("the post") { activity.titles().contains("A useful site") }
        val content = row(activity.home(), "A useful site").findViewById<TextView>(R.id.tvContent)
        val text = content.text as Spanned
        // The offset is one character past the link's start, so the touch lands inside the span
        // rather than on its edge.
        val at = text.getSpanStart(text.getSpans(0, text.length, URLSpan::class.java).single()) + 1
        val x = content.totalPaddingLeft + content.layout.getPrimaryHorizontal(at)
        // The point is one pixel below the top of the link's line, and both coordinates add the
        // padding so they are in view space rather than layout space.
        val y = content.totalPaddingTop + content.layout.getLineTop(content.layout.getLineForOffset(at)) + 1f
        // A down and then an up at the same point make a tap, and the link's activity start is
        // recorded by the shadow.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) content.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        assertEquals("http://dict.example/help", shadowOf(activity).nextStartedActivity?.dataString)
    }

    @Test
    fun blockedUsersPostsAreHidden() {
        Forum.addPost(alice.token!!, "chat", "Hello from alice", "hi", "en")
        // The block is stored through the history database directly, not through the UI, so only
        // the list filtering is under test.
        history.blockUser(PostData.Author().apply { id = bob.id!!; username = "bob" })
        // The forum opens only once the block is visible in allBlockedUser, so the home list loads
        // with bob already blocked.
        waitFor("the block") { history.allBlockedUser.contains(bob.id!!) }
        val activity = showForum()
        waitFor("alice's post") { activity.titles().contains("Hello from alice") }
        // Both of bob's posts are gone, leaving alice's one.
        assertEquals(listOf("Hello from alice"), activity.titles())
    }

    @Test
    fun followACategory() {
        Forum.addPost(bob.token!!, "chat", "Anyone from Hanoi?", "hi", "en")
        val activity = showForum()
        activity.showNewest()
        tap(activity.findViewById<View>(R.id.imgFilter))
        // This re-reads the latest dialog on every call, because the filter dialog and its grid
        // appear only after the tap has been handled.
        val grid = { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvSimple) }
        waitFor("the categories") { grid()?.let { texts(it).contains("Chat") } == true }
        // Searches only the grid's laid-out children and takes the first whose texts include
        // "Chat".
        val chat = (0 until grid()!!.childCount).map { grid()!!.getChildAt(it) }
            .first { texts(it).contains("Chat") }.findViewById<View>(R.id.tvCategory)
        tap(chat)
        // The chosen category shows as activated, and the accept button is tapped only after that.
        waitFor("the choice") { chat.isActivated }
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAccept))
        // followedCategories is keyed by user id; the chat category is expected to be id 4 on the
        // server, as writeAPost also checks.
        waitFor("the follow on the server") { Forum.followedCategories[alice.id]?.contains(4) == true }
        // With a followed category, the home list shows only posts of that category: bob's single
        // chat post.
        waitFor("the followed posts") { activity.titles() == listOf("Anyone from Hanoi?") }
    }

    @Test
    fun replyToAPostAndLoveIt() {
        val activity = showForum()
        activity.showNewest()
        // Row 0 is the newest post, "Synonyms of happy", which is why the vote below is checked on
        // that post.
        tap(activity.home().getChildAt(0).findViewById<View>(R.id.lnComment))
        waitFor("the post sheet") { activity.find<ReplyPostBSDF>()?.view != null }
        val sheet = activity.find<ReplyPostBSDF>()!!.requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.rvReplyPost)
        waitFor("the post") { list.findViewById<View>(R.id.lnLike) != null }
        tap(list.findViewById<View>(R.id.lnLike))
        val post = Forum.posts.values.first { it.title == "Synonyms of happy" }
        // The love count appears as the love string, a space and the number, here 1 for alice's
        // single vote.
        waitFor("the vote, on the server and the page") { post.votes.contains(alice.id!!) && texts(list).contains(activity.getString(R.string.love) + " 1") }

        sheet.findViewById<EditText>(R.id.edtComment).setText("joyful too")
        tap(sheet.findViewById<View>(R.id.imgSend))
        // The comment counts once the adapter lists a comment with this exact body.
        waitFor("the comment") {
            (list.adapter as ReplyPostAdapter).commentList.any { (it as? CommentData.Comment)?.body == "joyful too" }
        }
    }

    @Test
    fun followAPost() {
        val activity = showForum()
        activity.showNewest()
        // row finds the post by the prefix "Past perfect", scrolling if needed.
        tap(row(activity.home(), "Past perfect").findViewById(R.id.lnFollow))
        val post = Forum.posts.values.first { it.title == "Past perfect or past simple" }
        waitFor("the follow, on the server and the page") {
            // The follow label counts alice as the only follower, giving the follow string
            // followed by " 1".
            post.follows.contains(alice.id!!) && texts(row(activity.home(), "Past perfect")).contains(activity.getString(R.string.follow) + " 1")
        }
    }

    @Test
    fun writeAPost() {
        val activity = showForum()
        tap(activity.findViewById<View>(R.id.tvPost))
        // The editor is ready only once its category list shows "Chat"; tapping earlier could find
        // no category row.
        waitFor("the categories") {
            activity.find<PostEditorBSDF>()?.view?.findViewById<RecyclerView>(R.id.rvCategory)?.let { texts(it).contains("Chat") } == true
        }
        val editor = activity.find<PostEditorBSDF>()!!.requireView()
        editor.findViewById<EditText>(R.id.edtTitle).setText("My first post")
        editor.findViewById<EditText>(R.id.edtContent).setText("Nice to meet you all")
        val categories = editor.findViewById<RecyclerView>(R.id.rvCategory)
        tap((0 until categories.childCount).map { categories.getChildAt(it) }
            .first { texts(it).contains("Chat") }.findViewById<View>(R.id.tvCategory))
        tap(editor.findViewById<View>(R.id.imgPost))
        waitFor("the post on the server") { Forum.posts.values.any { it.title == "My first post" } }
        val saved = Forum.posts.values.first { it.title == "My first post" }
        assertEquals(alice.id, saved.authorId)
        // Tapping "Chat" stores category id 4, the same id the follow test expects for that
        // category.
        assertEquals(4, saved.categoryId)
        // The new post must lead the home list, as the newest.
        waitFor("the new post on the home page") { activity.titles().firstOrNull() == "My first post" }
    }

    @Test
    fun searchPosts() {
        val activity = showForum()
        tap(activity.findViewById<View>(R.id.imgSearch))
        waitFor("the search sheet") { activity.find<SearchArticleBSDF>()?.view != null }
        val sheet = activity.find<SearchArticleBSDF>()!!.requireView()
        // The query is set without submitting, so the results come from the text change alone.
        sheet.findViewById<SearchView>(R.id.searchView).setQuery("perfect", false)
        val results = sheet.findViewById<RecyclerView>(R.id.rvPostSearch)
        waitFor("the results") { texts(results).any { it.contains("Past perfect") } }
        // Only the matching post is listed; bob's other post is filtered out.
        assertFalse(texts(results).any { it.contains("Synonyms") })
    }

    /** The texts of the post sheet that is open, once it shows the post. */
    private fun AppCompatActivity.openedPost(title: String) = waitFor("the post $title") {
        // The sheet counts as open only once its list shows the post's title, not merely once the
        // sheet's view exists.
        find<ReplyPostBSDF>()?.view?.findViewById<RecyclerView>(R.id.rvReplyPost)?.let { texts(it).contains(title) } == true
    }

    @Test
    fun aReplyToMyPostShowsOnTheBadgeAndOpensThePost() {
        val mine = Forum.addPost(alice.token!!, "chat", "Hello from alice", "hi", "en")
        // The trailing 0 is passed as the comment's last argument, the same way for every
        // top-level comment in these tests.
        Forum.addComment(bob.token!!, mine.slug, "welcome!", 0)
        val activity = showForum()
        val badge = activity.findViewById<TextView>(R.id.tvBadge)
        // Bob's one comment on alice's post gives a badge count of 1.
        waitFor("the badge") { badge.text.toString() == "1" }
        tap(activity.findViewById<View>(R.id.imgNotification))
        val rows = { activity.find<ForumNotificationBSDF>()?.view?.findViewById<ViewGroup>(R.id.rvNotification) }
        waitFor("the notification") { rows()?.let { texts(it).any { t -> t.contains("bob commented on your post") } } == true }
        // A depth-first search for the first RecyclerView inside the notification view group,
        // returning null if there is none.
        fun list(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        tap(list(rows()!!)!!.getChildAt(0))
        activity.openedPost("Hello from alice")
        // Opening the notification marks it read, and the badge is then hidden entirely rather
        // than showing 0.
        waitFor("the notification read") { badge.visibility == View.GONE }
    }

    /** The titles of the post list with this id, top to bottom. */
    private fun AppCompatActivity.titlesOf(list: Int) =
        (findViewById<RecyclerView>(list).adapter as PostAdapter).postDataList.map { it?.title }

    /** Taps the tab at `position` of the tab bar that `tabs` finds, as a user does. */
    private fun selectTab(tabs: TabLayout, position: Int) = tap(tabs.getTabAt(position)!!.view)

    @Test
    fun trendingPopularAndPickedPagesAlsoOffline() {
        Forum.addPost(bob.token!!, "vocabulary", "Idioms about rain", "cats and dogs", "en")
        // The seed gives each page a known leader. "Past perfect" is followed by alice and marked
        // as a choice; "Synonyms" gets alice's vote.
        Forum.posts.values.first { it.title == "Past perfect or past simple" }.apply { follows.add(alice.id!!); choice = true }
        Forum.posts.values.first { it.title == "Synonyms of happy" }.votes.add(alice.id!!)
        // the tabs popular (2), suggestions (3) and trending (4), each with its list
        val pages = mapOf(2 to R.id.rvPostFavorite, 3 to R.id.rvPostMark, 4 to R.id.rvPostTrend)
        fun AppCompatActivity.readAll() = pages.map { (tab, list) ->
            selectTab(findViewById(R.id.tabLayout), tab)
            // findViewById can return null until the tab's page is built, so the wait covers both
            // the view and its first titles.
            waitFor("the page at tab $tab") { findViewById<RecyclerView>(list)?.let { titlesOf(list).isNotEmpty() } == true }
            titlesOf(list)
        }
        val online = showForum().readAll()
        // online holds the pages in map order: popular, suggestions, trending. The voted post
        // leads the popular page.
        assertEquals("Synonyms of happy", online[0].first())
        // Only the post marked as a choice is suggested.
        assertEquals(listOf("Past perfect or past simple"), online[1])
        assertEquals("Past perfect or past simple", online[2].first())

        Forum.down = true
        // With the server down, a second screen must show the very same three lists, so each page
        // comes from what the online run stored.
        assertEquals(online, showForum().readAll())
    }

    @Test
    fun topUsersTheirPostsAndMine() {
        Forum.addPost(alice.token!!, "chat", "Hello from alice", "hi", "en")
        Forum.posts.values.first { it.title == "Synonyms of happy" }.votes.add(alice.id!!)
        val activity = showForum()
        // Tab 5 holds the user ranking.
        selectTab(activity.findViewById(R.id.tabLayout), 5)
        val ranks = { activity.findViewById<RecyclerView>(R.id.rvTopUser) }
        waitFor("the ranking") { ranks()?.childCount == 2 }
        // bob: two posts (3 points each) and a love; alice: one post
        assertTrue(texts(ranks().getChildAt(0)).containsAll(listOf("1", "7", "bob")))
        // Alice is ranked 2 with her single post's 3 points.
        assertTrue(texts(ranks().getChildAt(1)).containsAll(listOf("2", "3", "alice")))
        tap(ranks().getChildAt(0))
        val bobs = { activity.find<UserPostBSDF>()?.view?.findViewById<RecyclerView>(R.id.rvPostUser)?.adapter as? PostAdapter }
        // Tapping bob's row opens a sheet listing his posts, newest first.
        waitFor("bob's posts") { bobs()?.postDataList?.size == 2 }
        assertEquals(listOf("Synonyms of happy", "Past perfect or past simple"), bobs()!!.postDataList.map { it?.title })

        selectTab(activity.findViewById(R.id.tabLayout), 1)
        // Tab 1 shows the profile: first its list of alice's own posts.
        waitFor("my posts") { activity.findViewById<View>(R.id.rvPostOwner) != null && activity.titlesOf(R.id.rvPostOwner).isNotEmpty() }
        assertEquals(listOf("Hello from alice"), activity.titlesOf(R.id.rvPostOwner))
        // The profile page has its own tab bar. Its tab 1 lists posts alice took part in, here the
        // one she loved.
        selectTab(activity.find<ProfileForumFragment>()!!.requireView().findViewById(R.id.tabLayout), 1)
        waitFor("the posts I took part in") { activity.titlesOf(R.id.rvPostInteract) == listOf("Synonyms of happy") }
    }

    /** The row of `list` that shows `text`, scrolled to as a user does. */
    private fun row(list: RecyclerView, text: String): View {
        fun find() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { v -> texts(v).any { it.contains(text) } }
        // The search starts from the top. Each failed check scrolls 200 pixels down, until a row
        // showing the text is laid out.
        list.scrollToPosition(0)
        waitFor("the row $text") { find() != null || run { list.scrollBy(0, 200); false } }
        return find()!!
    }

    /** Taps `item` of the popup menu that `more` opens. */
    private fun AppCompatActivity.popup(more: View, window: () -> android.widget.PopupWindow?, item: Int) {
        tap(more)
        // window is a lambda because the popup is looked up only after the tap, and it must be
        // showing before its item is tapped.
        waitFor("the menu") { window()?.isShowing == true }
        tap(window()!!.contentView.findViewById<View>(item))
    }

    /** Types `text` into the one-line dialog that is open and taps OK. */
    private fun answer(text: String) {
        waitFor("the dialog") { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.edt_content) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_content).setText(text)
        // OK is pressed with performClick on the dialog's own view.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
    }

    private fun confirm() {
        waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun reportAPostBlockAUserEditMyCommentDeleteMyPost() {
        val mine = Forum.addPost(alice.token!!, "chat", "Hello from alice", "hi", "en")
        Forum.addComment(bob.token!!, mine.slug, "welcome!", 0)
        Forum.addComment(alice.token!!, mine.slug, "thanks", 0)
        val bobs = Forum.posts.values.first { it.title == "Synonyms of happy" }
        val activity = showForum()
        // Three posts: bob's two and alice's.
        waitFor("the posts") { activity.titles().size == 3 }
        val home = activity.home().adapter as PostAdapter
        activity.popup(row(activity.home(), "Synonyms").findViewById(R.id.imgMore), { home.window }, R.id.lnReport)
        answer("spam")
        // The report reason typed into the dialog is stored on bob's post as its only report.
        waitFor("the report") { bobs.reports == listOf("spam") }

        tap(row(activity.home(), "Hello from alice").findViewById<View>(R.id.lnComment))
        activity.openedPost("Hello from alice")
        val list = activity.find<ReplyPostBSDF>()!!.requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        val sheet = list.adapter as ReplyPostAdapter
        // Only top-level comments are kept here; replies are not ParentComment and drop out.
        val comments = { sheet.commentList.mapNotNull { (it as? CommentData.ParentComment)?.body } }
        waitFor("the comments") { comments() == listOf("welcome!", "thanks") }
        activity.popup(row(list, "welcome!").findViewById(R.id.imgMore), { sheet.window }, R.id.lnBlock)
        confirm()
        // After the block, bob's comment leaves the sheet and only alice's remains.
        waitFor("bob blocked") { comments() == listOf("thanks") }
        sheet.window!!.dismiss() // the menu stays open after the block until a tap outside it
        waitFor("the block stored") { history.getAllBlockUserId().contains(bob.id!!) } // his posts and comments stay out from now on
        activity.popup(row(list, "thanks").findViewById(R.id.imgMore), { sheet.window }, R.id.lnEdit)
        answer("thanks a lot")
        waitFor("the edit") { comments() == listOf("thanks a lot") }
        assertTrue(Forum.comments.values.any { it.body == "thanks a lot" })
        // The post's own row in the sheet has a more menu; its delete item, once confirmed,
        // removes the post from the server.
        activity.popup(row(list, "Hello from alice").findViewById(R.id.imgMore), { sheet.window }, R.id.lnDelete)
        confirm()
        waitFor("the post deleted") { !Forum.posts.containsKey(mine.id) }
    }

    @Test
    fun replyToACommentAndLoveIt() {
        val mine = Forum.addPost(alice.token!!, "chat", "Hello from alice", "hi", "en")
        Forum.addComment(bob.token!!, mine.slug, "welcome!", 0)
        val activity = showForum()
        waitFor("the posts") { activity.titles().size == 3 }
        tap(row(activity.home(), "Hello from alice").findViewById(R.id.lnComment))
        activity.openedPost("Hello from alice")
        val sheet = activity.find<ReplyPostBSDF>()!!.requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.rvReplyPost)
        tap(row(list, "welcome!").findViewById(R.id.lnLike))
        // The comment's row shows a love count of 1 after the tap.
        waitFor("the love") { texts(row(list, "welcome!")).contains(activity.getString(R.string.love) + " 1") }

        tap(row(list, "welcome!").findViewById(R.id.lnComment))
        val box = sheet.findViewById<EditText>(R.id.edtComment)
        // Replying to a comment prefills the box with the author's name in quotes after @; the
        // answer is appended to that.
        assertTrue(box.text.startsWith("@\"bob\""))
        box.append("thank you")
        tap(sheet.findViewById(R.id.imgSend))
        // the reply comes back from the server and is listed as a reply, not as a new comment
        waitFor("the reply") {
            (list.adapter as ReplyPostAdapter).commentList.any { it is CommentData.Comment && it !is CommentData.ParentComment && it.body.endsWith("thank you") }
        }
    }

    @Test
    fun sortCommentsLatestFirst() {
        val mine = Forum.addPost(alice.token!!, "chat", "Hello from alice", "hi", "en")
        Forum.addComment(bob.token!!, mine.slug, "welcome!", 0)
        Forum.addComment(alice.token!!, mine.slug, "thanks", 0)
        val activity = showForum()
        waitFor("the posts") { activity.titles().size == 3 }
        tap(row(activity.home(), "Hello from alice").findViewById(R.id.lnComment))
        activity.openedPost("Hello from alice")
        val list = activity.find<ReplyPostBSDF>()!!.requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        val comments = { (list.adapter as ReplyPostAdapter).commentList.mapNotNull { (it as? CommentData.ParentComment)?.body } }
        // The comments load oldest first.
        waitFor("the comments") { comments() == listOf("welcome!", "thanks") }
        // The sort option row is found by its "Oldest" label, and its latest option is tapped.
        tap(row(list, "Oldest").findViewById(R.id.tvOptionLatest))
        // The order is checked without waiting, since the reversal is expected to be applied as
        // soon as the tap is handled.
        assertEquals(listOf("thanks", "welcome!"), comments())
    }

    @Test
    fun aPushOpensItsPost() {
        val post = Forum.posts.values.first { it.title == "Past perfect or past simple" }
        // A bare AppCompatActivity hosts the fragment, as it would when a push notification opens
        // a post.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ForumFragment.newInstance(post.slug, null)).commitNow()
        activity.openedPost("Past perfect or past simple")
    }
}
