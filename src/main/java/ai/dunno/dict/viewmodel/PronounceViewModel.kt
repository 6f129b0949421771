/*
 * Looks up the pronunciation of a query in two chained requests and posts the result for
 * observers. The first request returns a map; the first entry's value becomes the title and its
 * key is passed to a second request for the detailed pronunciation. Every failure or empty result
 * posts null to pronounceLiveData.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.pronounce.PronounceRepository
import ai.dunno.dict.base.BaseViewModel
import ai.dunno.dict.model.Pronounce
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner

class PronounceViewModel(application: Application) : BaseViewModel(application) {
    val pronounceLiveData = MutableLiveData<Pronounce>()
    val titlePronounceSimple = MutableLiveData<CharSequence>()
    private val pronounceRepository = PronounceRepository()

    companion object {
        fun newInstance(owner: ViewModelStoreOwner): PronounceViewModel {
            return newInstanceSuper(
                owner,
                PronounceViewModel::class.java
            )
        }
    }

    fun fetchPronounces(query: String, isUK: Boolean) {
        applyScheduler(pronounceRepository.requestPronounceSimple(query, isUK), {
            //Error
            pronounceLiveData.postValue(null)
        }) {
            // With a map like {k1: "t1", k2: "t2"}, only "t1" is posted and only k1 is analysed,
            // in the map's iteration order.
            if (it.isNotEmpty()) {
                titlePronounceSimple.postValue(it.entries.first().value)
                val key = it.entries.first().key
                analyticPronounce(key)
            } else {
                pronounceLiveData.postValue(null)
            }
        }
    }

    private fun analyticPronounce(data: String) {
        applyScheduler(pronounceRepository.analyticPronounce(data), {
            //Error
            pronounceLiveData.postValue(null)
        }) {
            // A result whose pronounces list is empty is posted as null, the same as an error.
            if (it.pronounces.isNotEmpty()) {
                pronounceLiveData.postValue(it)
            } else {
                pronounceLiveData.postValue(null)
            }
        }
    }


}
