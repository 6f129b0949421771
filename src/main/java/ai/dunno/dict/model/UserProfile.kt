/*
 * Maps a user account read and written by Gson, and derives typed values from its string fields.
 * The expiry string is parsed to a Long that, together with the premium flag, decides premium
 * status. The device id field stores a JSON array of strings, which deviceIdList reads and writes.
 * toJson and create convert the whole object to and from JSON text.
 */
package ai.dunno.dict.model

import ai.dunno.dict.utils.Converter

import android.util.MalformedJsonException

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class UserProfile(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("remember_token")
    val token: String?,

    @SerializedName("name")
    var username: String?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("is_premium")
    var isSuper: String?,

    @SerializedName("premium_expired")
    var superDay: String?,

    @SerializedName("provider")
    val provider: String?,

    @SerializedName("provider_id")
    val providerId: String,

    @SerializedName("image")
    val image: String?,

    @SerializedName("language")
    val language: String?,

    @SerializedName("created_at")
    val createdAt: String?,

    @SerializedName("device_id")
    var deviceId: String?,

    @SerializedName("level")
    var level: String?,

    @SerializedName("status")
    var status: Int?,

    ) {
    /** ids of the forum users that this user blocked (ReplyPostAdapter adds to it) */
    var block_users_id: ArrayList<Int>? = null

    /**
     * Gson also writes block_users_id, which has no SerializedName, under its own property name.
     */
    fun toJson(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this)
    }

    companion object {
        fun create(json: String): UserProfile {
            val gson = GsonBuilder().create()
            return gson.fromJson(json, UserProfile::class.java)
        }
    }

    val superrDay: Long
        get() {
            var result: Long = 0
            try {
                // A null expiry gives 0, and text such as "abc" or "1.5" is caught and also gives
                // 0.
                result = superDay?.toLong() ?: 0
            } catch (ignored: NumberFormatException) {
            } catch (ignored: ClassCastException) {
            }
            return result
        }


    var deviceIdList: List<String>
        get() {
        return try {
            // The anonymous TypeToken subclass keeps the List<String> generic type that Gson needs
            // at runtime.
            val listType: Type = object : TypeToken<List<String>>() {}.type
            return Gson().fromJson(
                deviceId, listType
            )
        } catch (e: JsonSyntaxException) {
            // Text that is not a JSON array, such as "abc", yields an empty list here.
            ArrayList()
        } catch (e: MalformedJsonException) {
            ArrayList()
        } catch (e: NullPointerException) {
            ArrayList()
        }
    }

        set(value) {
        // Writing the list ["a","b"] stores the text ["a","b"] in deviceId, replacing any earlier
        // value.
        deviceId = Gson().toJson(value)
    }

    val isSuperr: Boolean get() {
        // An expiry at or above 7952354743 always means not premium, even when isSuper is "1".
        // Otherwise either isSuper "1" or an expiry not before Converter.getTimesSecond() qualifies.
        return if (superrDay >= 7952354743L) false else isSuper == "1" || superrDay >= Converter.getTimesSecond()
    }
}
