/*
 * Turns account operations into calls on the UserService that BaseRepository exposes as service,
 * with the base URL GlobalHelper.BASE_URL_DUNNO plus "user/". Token and device arguments pass
 * straight through. Registration, login and premium sync first pack their arguments into a string
 * HashMap that becomes the request body. Each method returns the service's Single unchanged, so
 * nothing is sent until a caller subscribes, and errors reach that subscriber.
 */
package ai.dunno.dict.api.user

import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.app.GlobalHelper
import io.reactivex.Single

class UserRepository : BaseRepository<UserService>(UserService::class.java, GlobalHelper.BASE_URL_DUNNO + "user/") {

    fun logOutAll(token: String, idDevice: String? = null): Single<String> {
        return service.logoutAllDevice(token, idDevice)
    }

    fun registerWithEmailAndPassword(
            name: String,
            email: String,
            password: String,
            language: String
    ): Single<UserProfile> {
        val map = HashMap<String, String>()
        map["name"] = name
        map["email"] = email
        map["password"] = password
        map["language"] = language

        return service.registerWithEmailAndPassword(map)
    }

    fun logout(token: String, deviceId: String): Single<String> {
        return service.logout(token, deviceId)
    }

    fun loginWithEmailAndPassword(
            email: String,
            password: String,
            deviceId: String,
            fcmToken: String?
    ): Single<UserProfile> {
        val map = HashMap<String, String>()
        map["email"] = email
        map["password"] = password
        map["device_id"] = deviceId
        // The firebase_token key is added only when a token is known, so a null fcmToken sends no
        // such field rather than an empty one.
        fcmToken?.let { map["firebase_token"] = it }
        return service.loginWithEmailAndPassword(map)
    }

    fun loginWithSocial(
            accessToken: String?,
            idToken: String?,
            language: String,
            deviceId: String,
            fcmToken: String?
    ): Single<UserProfile> {
        val map = HashMap<String, String>()
        // Null and empty tokens are both skipped. When both tokens are present, the second block
        // overwrites provider. For example, accessToken "a" and idToken "b" send both tokens, with
        // the id token's provider.
        if (!accessToken.isNullOrEmpty()) {
            map["access_token"] = accessToken
            map["provider"] = "facebook"
        }
        if (!idToken.isNullOrEmpty()) {
            map["id_token"] = idToken
            map["provider"] = "google"
        }
        fcmToken?.let { map["firebase_token"] = it }
        map["device_id"] = deviceId
        map["language"] = language
        return service.loginWitSocial(map)
    }


    fun syncPremium(
            orderID: String,
            dayExpired: Long
    ): Single<String> {
        val map = HashMap<String, String>()
        map["device_id"] = orderID
        map["transaction"] = "premium_android"
        map["provider"] = "google"
        // dayExpired is sent as its decimal text, so 30 becomes "30".
        map["day_expired"] = dayExpired.toString()
        return service.syncPremium(map)
    }

    fun initLogin(
            token: String,
            deviceId: String,
            fcmToken: String
    ): Single<UserProfile> {
        return service.initLogin(token, deviceId, fcmToken)
    }
}
