package ai.dunno.dict.api.model

import com.google.gson.annotations.SerializedName

/** Another user's answer to an exam question: who wrote it, what and the score it got. */
class HSKUserAnswer(
    @SerializedName("user") val user: User,
    @SerializedName("content") val content: String?,
    @SerializedName("score") val score: Float?,
) {
    class User(
        @SerializedName("username") val username: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("is_premium") val isPremium: Int?,
    )
}
