/*
 * Builds SaleOffObject from JSON with start and end dates set relative to now. The sale must be on
 * only when now lies between both dates. The test also checks that sale_2 parses the percent, that
 * date falls within 2 to 3 days in ms for a sale running from 2 days ago to 3 days ahead, and how
 * getTime formats the range.
 */
package ai.dunno.dict.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SaleOffObjectTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86_400_000L
    /**
     * Formats milliseconds as the date-time text the JSON carries, in the default time zone.
     */
    private fun at(ms: Long) = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(ms))

    /**
     * A null date becomes the bare JSON literal null; any other date is quoted, so "x" gives
     * "start":"x".
     */
    private fun sale(start: String?, end: String?) = SaleOffObject.create(
        """{"country":"vn","language":"vi","sale":"30","version":"android","title":"t","description":"d",
           "link":"l","active":1,"start":${start?.let { "\"$it\"" }},"end":${end?.let { "\"$it\"" }},
           "sale_package":[]}"""
    )

    @Test
    fun saleRunsOnlyBetweenItsDates() {
        val now = System.currentTimeMillis()
        val running = sale(at(now - 2 * day), at(now + 3 * day))
        assertTrue(running.isSale)
        assertEquals(30, running.sale_2)
        assertTrue(running.date in (2 * day)..(3 * day))
        // Expected form is the start day, then " - ", then the end day/month; for example 05 -
        // 10/06.
        assertEquals(SimpleDateFormat("dd").format(Date(now - 2 * day)) + " - " +
                SimpleDateFormat("dd/MM").format(Date(now + 3 * day)), running.getTime())

        assertFalse(sale(at(now - 5 * day), at(now - day)).isSale)
        // A missing start date means no sale, even when the end date is in the future.
        assertFalse(sale(null, at(now + day)).isSale)
        assertEquals("", SaleOffObject.none().getTime())
        // "10%" is not a plain integer, so sale_2 gives 0.
        assertEquals(0, sale(null, null).apply { sale = "10%" }.sale_2)
    }
}
