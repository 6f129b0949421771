/*
 * Maps a Gson record that pairs a kind label with a nullable collocation list.
 */
package ai.dunno.dict.model

import com.google.gson.annotations.SerializedName

data class WordCollocation(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("cls")
    val listCollocations: ArrayList<Collocations?>?
)
