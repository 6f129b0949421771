/*
 * Stateless conversions: clock readings in seconds or milliseconds, a Date to milliseconds, text
 * to an MD5 hex string, and density-independent pixels to whole screen pixels.
 */
package ai.dunno.dict.utils

import android.content.Context
import android.util.TypedValue
import java.security.MessageDigest
import java.util.Date

class Converter {
    companion object {
        /** The current time in seconds. */
        fun getTimesSecond(): Long = System.currentTimeMillis() / 1000

        /** The current time in milliseconds. */
        val timeMilisecond: Long
            get() = System.currentTimeMillis()

        /** The date in milliseconds. */
        fun date2Time(date: Date): Long = date.time

        /** The lowercase hex MD5 of the UTF-8 text. */
        fun md5(text: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            // %02x keeps a leading zero per byte, e.g. 0x0a gives "0a", so the 16-byte digest
            // always yields 32 characters.
            return digest.joinToString("") { "%02x".format(it) }
        }

        fun dp2px(dp: Float, context: Context?): Int {
            // With no context there are no display metrics, and dp is just truncated, e.g. 1.7f
            // gives 1; with metrics the result is also truncated, e.g. 10dp at density 2.625 gives
            // 26.
            val metrics = context?.resources?.displayMetrics ?: return dp.toInt()
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
        }

        fun dp2px(dp: Int, context: Context?): Int = dp2px(dp.toFloat(), context)
    }
}
