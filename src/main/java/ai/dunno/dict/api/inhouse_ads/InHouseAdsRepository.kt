package ai.dunno.dict.api.inhouse_ads

import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.utils.app.GlobalHelper
import com.google.gson.JsonElement
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's own ads, from GlobalHelper.BASE_URL_ADS_INHOUSE: the ads for a language, and the
 * record of a click on one of them.
 */
class InHouseAdsRepository : BaseRepository<InHouseAdsRepository.InHouseAdsService>(
    InHouseAdsService::class.java, GlobalHelper.BASE_URL_ADS_INHOUSE
) {

    interface InHouseAdsService {
        @GET("detail")
        fun fetchAdsInHouseDetail(@Query("lang") lang: String, @Query("platform") platform: String): Single<AdsInHouse>

        @FormUrlEncoded
        @POST("track")
        fun trackClickAds(
            @Field("adGroupId") adGroupId: Int,
            @Field("adId") adId: Int,
            @Field("bannerId") bannerId: Int,
            @Field("click") click: Int,
            @Field("action") action: String
        ): Single<JsonElement>
    }

    fun fetchAdsInHouseDetail(lang: String): Single<AdsInHouse> = service.fetchAdsInHouseDetail(lang, "android")

    fun trackClickAds(adGroupId: Int, adId: Int, bannerId: Int, click: Int, action: String): Single<JsonElement> =
        service.trackClickAds(adGroupId, adId, bannerId, click, action)
}
