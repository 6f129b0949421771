package ai.dunno.dict.api.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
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
