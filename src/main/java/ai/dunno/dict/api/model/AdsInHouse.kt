package ai.dunno.dict.api.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The in-house ad campaign: its group and ad ids and the apps it promotes, best placed first.
 */
class AdsInHouse {
    var ads: Ads? = null

    fun toJson(): String = Gson().toJson(this)

    class Ads {
        var adGroupId: Int? = null
        var adId: Int? = null
        var top1Android: List<TopAndroid>? = null
        var top2Android: List<TopAndroid>? = null
        var top3Android: List<TopAndroid>? = null
    }

    /** One promoted app: what the banner shows and what a tap does. */
    class TopAndroid {
        var id: Int? = null
        var title: String? = null
        var description: String? = null
        var image: String? = null
        var button: String? = null
        var action: String? = null
        var link: String? = null
        @SerializedName("package")
        var packageField: String? = null
    }
 * The app's own ads (InHouseAdsRepository): three lists of apps or offers to show, the one in the
 * word list (top3), in the settings sheet (top2) and elsewhere (top1).
 */
class AdsInHouse(
    val ads: Ads?
) {
    class Ads(
        val adGroupId: Int?,
        val adId: Int?,
        var top1Android: List<TopAndroid>?,
        var top2Android: List<TopAndroid>?,
        var top3Android: List<TopAndroid>?
    )

    class TopAndroid(
        val title: String?,
        val description: String?,
        val image: String?,
        val button: String?,
        /** "package" (open the store), "share", "premium" or anything else (open the link). */
        val action: String?,
        val link: String?,
        @SerializedName("package")
        val packageField: String?
    )

    fun toJson(): String = Gson().toJson(this)
}
