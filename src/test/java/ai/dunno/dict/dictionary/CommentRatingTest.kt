package ai.dunno.dict.dictionary

import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.listener.AnyCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** A comment's counts: one rating per user, the same rating again takes it back, the other replaces it. */
@RunWith(RobolectricTestRunner::class)
class CommentRatingTest {

    private fun call(start: (AnyCallback) -> Unit): CommentListResult {
        var result: Any? = null
        start { result = it }
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return result as CommentListResult
    }

    @Test
    fun ratingsAreCountedPerUser() {
        StubServer.start()
        val comment = call { ClientAPI.addComment("token-ann", 4107, "apple", "quả táo đỏ", "envi", "vi", null, it) }
        assertEquals("quả táo đỏ", comment.mean)

        var rated = call { ClientAPI.likeOrDislikeComment("token-bob", comment.id, 1, null, it) }
        assertEquals(1, rated.likes)
        assertEquals("1", rated.rated?.action)
        rated = call { ClientAPI.likeOrDislikeComment("token-cid", comment.id, 1, null, it) }
        assertEquals(2, rated.likes)
        rated = call { ClientAPI.likeOrDislikeComment("token-bob", comment.id, -1, null, it) }
        assertEquals(1, rated.likes)
        assertEquals(1, rated.dislike)
        rated = call { ClientAPI.likeOrDislikeComment("token-bob", comment.id, -1, null, it) }
        assertEquals(0, rated.dislike)
        assertNull(rated.rated)
    }
}
