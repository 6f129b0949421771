/*
 * Wraps single JDK constructors and calls (StringJoiner, StampedLock, UncheckedIOException,
 * Arrays.stream) as static functions chosen by overload, keeping no state of its own.
 */
package okhttp3

import java.io.IOException
import java.io.UncheckedIOException
import java.util.Arrays
import java.util.StringJoiner
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.StampedLock
import java.util.stream.Stream

// Outlined calls to platform APIs that need a newer API level.
object `Headers$Builder$$ExternalSyntheticApiModelOutline0` {
  /**
   * Builds a joiner that places the given separator between added elements, with no prefix or
   * suffix.
   */
  @JvmStatic
  fun m(charSequence: CharSequence): StringJoiner {
      return StringJoiner(charSequence)
  }

  /**
   * Arguments are separator, prefix and suffix; joining nothing yields prefix plus suffix, so "["
   * and "]" give "[]".
   */
  @JvmStatic
  fun m(charSequence: CharSequence, charSequence2: CharSequence, charSequence3: CharSequence): StringJoiner {
      return StringJoiner(charSequence, charSequence2, charSequence3)
  }

  @JvmStatic
  fun m(): StampedLock {
      return StampedLock()
  }

  @JvmStatic
  fun m_2() {
  }

  @JvmStatic
  fun `m$1`() {
  }

  /**
   * Wrapping lets the checked exception leave a lambda; getCause returns it.
   */
  @JvmStatic
  fun m(ioException: IOException): UncheckedIOException {
      return UncheckedIOException(ioException)
  }

  /**
   * Read and write views of one StampedLock exclude each other.
   */
  @JvmStatic
  fun m(stampedLock: StampedLock): Lock {
      return stampedLock.asReadLock()
  }

  @JvmStatic
  fun `m$1`(stampedLock: StampedLock): Lock {
      return stampedLock.asWriteLock()
  }

  @JvmStatic
  fun m(objArr: Array<Any?>?): Stream<out Any?> {
      return Arrays.stream(objArr)
  }
}
