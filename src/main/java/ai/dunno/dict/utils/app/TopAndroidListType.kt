/*
 * Gson type token that keeps the list-of-AdsInHouse.TopAndroid element type through erasure.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.api.model.AdsInHouse

import com.google.gson.reflect.TypeToken

class TopAndroidListType : TypeToken<List<AdsInHouse.TopAndroid>>()
