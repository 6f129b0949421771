/*
 * Single-method callback through which a banner height is reported.
 */
package ai.dunno.dict.google.admob

interface BannerEvent {
    fun updateBannerHeight(height: Int)
}
