/*
 * Drives sign-in, registration and sign-out against the user repository, keeps the returned
 * profile in preferences, and reports results through LiveData and EventBus events. Each request
 * goes to applyScheduler with an error callback and a success callback. Logins and registration
 * end in handleUserResponse on success and in handleError on failure, which turns a server or HTTP
 * code into a message string. isWaitingServer is set before register and the two login calls and
 * is cleared in both handlers, so the UI can check whether a request is still pending.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.R
import ai.dunno.dict.api.user.UserRepository
import ai.dunno.dict.base.BaseViewModel
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.model.UserProfile
import android.app.Application
import android.util.MalformedJsonException
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

class UserViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * The billing view model is attached after creation; when it is null, logout clears the
         * profile without asking billing to restore.
         */
        fun newInstance(owner: ViewModelStoreOwner, billingViewModel: BillingViewModel?) =
            newInstanceSuper(owner, UserViewModel::class.java).apply {
                this.billingViewModel = billingViewModel
            }
    }

    var billingViewModel: BillingViewModel? = null
    private val userRepository = UserRepository()
    var isWaitingServer = false

    val signOutLiveData = MutableLiveData<Boolean>()
    val signOutOtherDeviceLiveData = MutableLiveData<Boolean>()
    val signOutAllLiveData = MutableLiveData<Boolean>()
    val userProfileLiveData = MutableLiveData<UserProfile?>()
    val loginErrorMessageLiveData = MutableLiveData<String>()

    fun register(name: String, email: String, password: String) {
        isWaitingServer = true
        applyScheduler(
            userRepository.registerWithEmailAndPassword(name, email, password, pref.getDBLanguage()),
            { handleError(it) },
            { handleUserResponse(it) }
        )
    }

    /**
     * A null or empty deviceId signs out every device and posts signOutAllLiveData. Any other id
     * signs out only that device, which is then removed from the stored profile's deviceIdList.
     * With no stored token, false is posted and no request is sent.
     */
    fun logOutAllDevice(deviceId: String? = null) {
        val token = pref.userProfile?.token
        if (token.isNullOrEmpty()) {
            signOutLiveData.postValue(false)
            return
        }
        applyScheduler(
            userRepository.logOutAll(token, deviceId),
            {
                signOutLiveData.postValue(false)
            },
            {
                if (deviceId.isNullOrEmpty()) {
                    signOutAllLiveData.postValue(true)
                }
                else {
                    // The id is removed from a copy of the list, and the profile is written back
                    // to preferences so that the saved device list matches the server.
                    val currentProfile = pref.userProfile
                    val currentList = currentProfile?.deviceIdList?.toMutableList() ?: mutableListOf()
                    currentList.remove(deviceId)
                    currentProfile?.deviceIdList = currentList
                    pref.userProfile = currentProfile
                    signOutOtherDeviceLiveData.postValue(true)
                }
            })
    }

    /**
     * A forced logout clears local state without calling the server, in the same steps as the
     * success branch. A non-forced logout with no token returns silently and posts nothing.
     */
    fun logout(isForce: Boolean) {
        if (isForce) {
            signOutLiveData.postValue(true)
            pref.clearUserProfile()
            billingViewModel?.restore()
            EventBus.getDefault().post(EventState.LOGOUT)
            return
        }
        val token = pref.userProfile?.token ?: return
        applyScheduler(
            userRepository.logout(token, pref.getDeviceId()),
            {
                signOutLiveData.postValue(false)
            },
            {
                signOutLiveData.postValue(true)
                pref.clearUserProfile()
                billingViewModel?.restore()
                EventBus.getDefault().post(EventState.LOGOUT)
            }
        )
    }

    fun loginWithEmailAndPassword(email: String, password: String) {
        isWaitingServer = true
        applyScheduler(
            userRepository.loginWithEmailAndPassword(email, password, pref.getDeviceId(), pref.getFcmToken()),
            { handleError(it) },
            { handleUserResponse(it) }
        )
    }

    fun loginWithSocial(accessToken: String?, idToken: String?) {
        isWaitingServer = true
        applyScheduler(
            userRepository.loginWithSocial(accessToken, idToken, pref.getDBLanguage(), pref.getDeviceId(), pref.getFcmToken()),
            { handleError(it) },
            { handleUserResponse(it) }
        )
    }

    /**
     * This refreshes the session only when a token is stored. Its errors take the init-login
     * branch of handleError, which posts a message only for 401 and 403.
     */
    fun initLogin() {
        val token = pref.userProfile?.token
        if (token.isNullOrEmpty()) return
        applyScheduler(
            userRepository.initLogin(token, pref.getDeviceId(), pref.getFcmToken()),
            { handleError(it, isInitLogin = true) },
            { handleUserResponse(it) }
        )
    }

    /**
     * The profile is saved to preferences before observers and events are notified, so any reader
     * triggered by them sees the new profile. A profile with isSuperr set gets REMOVE_ADS in
     * addition to LOGIN.
     */
    private fun handleUserResponse(userProfile: UserProfile) {
        isWaitingServer = false
        pref.userProfile = userProfile
        userProfileLiveData.postValue(userProfile)
        EventBus.getDefault().post(EventState.LOGIN)
        if (userProfile.isSuperr) {
            EventBus.getDefault().post(EventState.REMOVE_ADS)
        }
    }

    private fun handleError(error: Throwable, isInitLogin: Boolean = false) {
        isWaitingServer = false
        // The code stays -1 for errors that are not HTTP errors, such as network failures. That
        // gives error_occurred, or no message at all during init login.
        var code = -1
        if (error is HttpException) {
            // The code from the error body is preferred. If the body is empty or not valid JSON,
            // the HTTP status is used instead. For example, a body with code 0 on a 403 response
            // falls through to 403.
            code = error.response()?.errorBody()?.string()
                .let { ErrorResponse.create(it)?.code ?: error.code() }
            // Fall back to the HTTP status when the body carries no code
            if (code == 0) {
                code = error.code()
            }
        } else {
            userProfileLiveData.postValue(null)
        }
        if (isInitLogin) {
            when (code) {
                401 -> {
                    loginErrorMessageLiveData.postValue(getString(R.string.account_is_blocked))
                }
                403 -> {
                    loginErrorMessageLiveData.postValue(getString(R.string.max_device))
                }
            }
            return
        }
        loginErrorMessageLiveData.postValue(
            getString(
                when (code) {
                    401 -> R.string.incorrect_email_or_password
                    403 -> R.string.max_device
                    422 -> R.string.email_has_been_taken
                    else -> R.string.error_occurred
                }
            )
        )
    }

    /**
     * This is the JSON shape of the server's error body. create returns null for a null, empty or
     * unparsable string, which lets the caller fall back to the HTTP status.
     */
    class ErrorResponse(val error: String, val code: Int) {
        companion object {
            fun create(json: String?): ErrorResponse? {
                if (json.isNullOrEmpty()) return null
                return try {
                    Gson().fromJson(json, ErrorResponse::class.java)
                }
                catch (e: JsonSyntaxException) {
                    null
                }
                catch (e: MalformedJsonException) {
                    null
                }
            }
        }
    }
}
