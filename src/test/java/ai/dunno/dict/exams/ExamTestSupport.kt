/*
 * Shared steps for the exam tests. signIn comes first, since it resets process-wide state and
 * starts the server the exam screens load from. openIntro then builds an exam's intro, and
 * takeExam starts the exam through next and taps answer rows found with list and rowAt. All
 * waiting goes through waitUntil, which advances the main looper and also sleeps in real time so
 * background threads can progress.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.activity.hsk.IntroHSKActivity
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.app.PrefHelper
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Runs the main looper (and real time for the background threads) until [done] holds. */
fun waitUntil(what: String, done: () -> Boolean) {
    // A condition that never holds fails after about 20 s of real time, with a message naming what
    // was awaited.
    val end = System.currentTimeMillis() + 20_000
    // done is checked before any idling, so a condition that already holds returns at once.
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Runs the main-looper tasks due within the next 100 ms of clock time; the 20 ms sleep
        // then gives threads outside the looper real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/**
 * Starts the stand-in server and signs a user in (the token names the user there), in a fresh app
 * process: the exam view models that a process keeps are cleared, and the media player plays any
 * file for a second and, as on a device, refuses a call in a wrong state (seeking a player that has
 * no file yet or was released) instead of carrying it out.
 */
fun signIn(token: String): StubServer {
    ai.dunno.dict.lockscreen.FreshProcess.start()
    for (model in listOf(ai.dunno.dict.viewmodel.HSKViewModel::class.java, ai.dunno.dict.viewmodel.HSKHistoryViewModel::class.java))
        // Sets each view model's static instance field to null by reflection, so no exam state
        // kept by an earlier test is seen.
        model.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // Every media source reports a 1000 ms duration and no preparation delay.
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
    // The listener runs for each player created afterwards, so the setting covers the players the
    // app makes.
    org.robolectric.shadows.ShadowMediaPlayer.setCreateListener { _, player -> player.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE) }
    val server = StubServer.start()
    server.state.examServerDown = false
    PrefHelper(RuntimeEnvironment.getApplication()).userProfile =
        UserProfile.create("""{"remember_token":"$token","provider_id":""}""")
    return server
}

/** Opens an exam's intro as ExamPackageAdapter does and waits for the exam to be shown. */
fun openIntro(examId: Int, name: String): IntroHSKActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), IntroHSKActivity::class.java)
        .putExtra("id", examId).putExtra("hskName", "TOEIC").putExtra("examName", name).putExtra("hskLevel", 1)
    val intro = Robolectric.buildActivity(IntroHSKActivity::class.java, intent).setup().get()
    waitUntil("the exam's intro") { intro.binding.tvStart.visibility == View.VISIBLE }
    return intro
}

fun tap(view: View) = ai.dunno.dict.dictionary.tap(view)

/** The activity that [from] started last, built and shown. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    // nextStartedActivity takes the intent off the shadow's queue, so each call on the same
    // activity returns the start after the last one read.
    val intent = shadowOf(from).nextStartedActivity
    check(intent?.component?.className == type.name) { "expected ${type.simpleName}, got $intent" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun RecyclerView.rowAt(position: Int): View {
    shadowOf(Looper.getMainLooper()).idle() // the list's pending updates
    // An explicit measure and layout at 1080 by 4000 px binds the rows that fit. A row below that
    // height has no holder, and the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The list inside one of the app's list views (MyRecyclerView, NewBaseRecyclerView). */
fun View.list(): RecyclerView {
    if (this is RecyclerView) return this
    if (this is android.view.ViewGroup) for (i in 0 until childCount) {
        // A child with no list throws; runCatching turns that into null so the search moves on to
        // the next child.
        val found = runCatching { getChildAt(i).list() }.getOrNull()
        if (found != null) return found
    }
    throw NoSuchElementException("no list in $this")
}

/**
 * From an exam's intro: starts the exam, starts its first part and picks an option of each of
 * the first [choices] questions; returns the exam screen.
 */
fun takeExam(intro: ai.dunno.dict.activity.hsk.IntroHSKActivity, choices: (ai.dunno.dict.api.hsk.model.HSKExam.Children) -> Int, count: Int):
        ai.dunno.dict.activity.hsk.DoExamActivity {
    tap(intro.binding.tvStart)
    val exam = next(intro, ai.dunno.dict.activity.hsk.DoExamActivity::class.java)
    val pager = exam.binding.vpQuestion
    // The pages are read again on each call, because the first part's intro page is replaced by
    // its questions once the part starts.
    fun page(i: Int) = (pager.adapter as ai.dunno.dict.adapter.MyPagerAdapter).mFragmentList[i]
    waitUntil("the part's intro") { page(0).view != null }
    tap(page(0).requireView().findViewById(ai.dunno.dict.R.id.tvStart))
    waitUntil("the questions") { page(0) is ai.dunno.dict.fragment.hsk.QuestionFragment }
    for (i in 0 until count) {
        val question = page(i) as ai.dunno.dict.fragment.hsk.QuestionFragment
        pager.currentItem = i
        waitUntil("question ${i + 1}") { question.view != null }
        val options = question.requireView().findViewById<View>(ai.dunno.dict.R.id.rvAnswer).list()
        // choices gets the question's first child and returns the row to tap: { it.correctAnswer }
        // taps the right option, and { 1 } always taps the second row.
        tap(options.rowAt(choices(question.question!!.children.first())))
    }
    return exam
}
