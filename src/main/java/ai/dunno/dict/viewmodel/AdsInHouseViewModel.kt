/*
 * Loads in-house ad data for the stored database language and publishes it twice: once with its
 * three top-app lists filtered, and once as parsed before filtering. The filter drops apps whose
 * package has already been shown three or more times, using a count kept in preferences. Clicks
 * are reported through the same repository, and the companion keeps one shared instance.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.inhouse_ads.InHouseAdsRepository
import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.base.BaseViewModel
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.google.gson.Gson

class AdsInHouseViewModel(application: Application) : BaseViewModel(application) {

    private val inhouseRepository = InHouseAdsRepository()
    val adsInHouseLiveData = MutableLiveData<AdsInHouse>()
    val adsInHouseOriginalLiveData = MutableLiveData<AdsInHouse>()

    fun fetchAdsInHouse() {
        applyScheduler(
            inhouseRepository.fetchAdsInHouseDetail(this.pref.dbLanguage),
            {
                // A failed fetch posts null, so observers of adsInHouseLiveData must handle a
                // missing value.
                adsInHouseLiveData.postValue(null)
            },
            {
                // res is parsed before the lists below are filtered, so the object sent to
                // adsInHouseOriginalLiveData is built from the response as received.
                val res = Gson().fromJson(it.toJson(), AdsInHouse::class.java)
                it.ads?.top3Android = it.ads?.top3Android.filterTopAndroid()
                it.ads?.top2Android = it.ads?.top2Android.filterTopAndroid()
                it.ads?.top1Android = it.ads?.top1Android.filterTopAndroid()
                adsInHouseLiveData.postValue(it)
                adsInHouseOriginalLiveData.postValue(res)
            }
        )
    }

    fun trackClickAds(adGroupId: Int, adId: Int, bannerId: Int, click: Int, action: String) {
        applyScheduler(inhouseRepository.trackClickAds(adGroupId, adId, bannerId, click, action))
    }

    // Keeps apps without a package name and apps whose ad was shown fewer than 3 times
    private fun AdsInHouse.TopAndroid.isAddPackageCondition(): Boolean {
        return if (packageField == null) {
            true
        } else {
            // Example: a stored show count of 2 keeps the app in the list, while a count of 3
            // removes it.
            this@AdsInHouseViewModel.pref.getShowAppAds(packageField).toInt() < 3
        }
    }

    private fun List<AdsInHouse.TopAndroid>?.filterTopAndroid(): MutableList<AdsInHouse.TopAndroid>? {
        // A null list stays null rather than becoming an empty list.
        return this?.filter { it.isAddPackageCondition() }?.toMutableList()
    }

    companion object {
        private var adsInHouse: AdsInHouseViewModel? = null

        fun getInstance(owner: ViewModelStoreOwner): AdsInHouseViewModel? {
            // The first owner passed creates the instance, and later calls return that same
            // instance whatever owner they pass.
            if (adsInHouse == null) {
                adsInHouse = newInstance(owner)
            }
            return adsInHouse
        }

        fun newInstance(owner: ViewModelStoreOwner): AdsInHouseViewModel {
            return newInstanceSuper(owner, AdsInHouseViewModel::class.java)
        }
    }
}
