/*
 * Gson target for the remote ad configuration. Every top-level property is nullable, so absent
 * JSON keys stay null. Private setters leave filling to Gson's reflection. AdsConfigHelper uses a
 * plain Gson(), so fields are read whether or not they carry @Expose.
 */
package ai.dunno.dict.google.admob

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdsConfigItem {
    var android: Android? = null
    /**
     * No annotation, so the JSON key is the property name itself.
     */
    var gg_img_pattern: String? = null
        private set
    var ir: Boolean? = null
        private set

    @Expose
    @SerializedName("audio")
    var audio: Audio? = null
        private set

    @Expose
    @SerializedName("db_vi")
    var dbVi: Int? = null
        private set

    @Expose
    @SerializedName("db_en")
    var dbEn: Int? = null
        private set

    @Expose
    @SerializedName("db_es")
    var dbEs: Int? = null
        private set

    @Expose
    @SerializedName("db_fr")
    var dbFr: Int? = null
        private set

    @Expose
    @SerializedName("db_ko")
    var dbKo: Int? = null
        private set

    @Expose
    @SerializedName("db_cn")
    var dbCN: Int? = null
        private set

    @Expose
    @SerializedName("db_tw")
    var dbTW: Int? = null
        private set

    @Expose
    @SerializedName("db_ja")
    var dbJA: Int? = null
        private set

    @SerializedName("premiumProb")
    var premiumProb: Float? = null
        private set

    var adsProb: AdsProb? = null
    var ads: Ads? = null

    inner class Ads {
        var image: String? = null
        var link: String? = null
    }

    /**
     * AdsInterval compares interstitial against Random.nextFloat() and adds adpress and
     * intervalAdsInter to millisecond timestamps.
     */
    inner class AdsProb {
        var adpress = 0
        var interstitial = 0f
        var banner = 0f
        var native = 0f
        var intervalAdsInter = 0
    }

    inner class Android {
        var interstitial: String? = null
        var banner: String? = null
        var native: String? = null
    }

    /**
     * Field-targeted annotations put the JSON names on the backing fields, where Gson looks for
     * them.
     */
    inner class Audio(
        @field:SerializedName("request_name") val requestName: String?,
        @field:SerializedName("request_file") val requestFile: String?
    )
}
