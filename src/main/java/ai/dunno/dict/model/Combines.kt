/*
 * Holds a "cb" combination and an optional "ex" example, which defaults to null.
 */
package ai.dunno.dict.model

import com.google.gson.annotations.SerializedName

data class Combines(

    @SerializedName("cb")
    val combine: String?,

    @SerializedName("ex")
    val example: String? = null

)
