/*
 * Test-run listener (surefire's `listener` property): after each test it waits until the stand-in
 * server has been quiet for a moment. An answer to a test that has ended is then handed to that
 * test's main looper, which Robolectric clears before the next test, instead of arriving while the
 * next test's application is being set up, where a view it touches fails for want of one.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * After each test, waits for the local server to go quiet before the next test begins.
 */
public final class QuietBetweenTests extends RunListener {

    @Override
    public void testFinished(Description description) throws Exception {
        StubServer.awaitQuiet();
    }
}
