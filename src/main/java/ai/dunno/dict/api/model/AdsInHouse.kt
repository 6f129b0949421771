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
}
