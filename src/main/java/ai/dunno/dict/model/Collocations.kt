/*
 * Gson maps "mean" to a meaning string and "cl" to a list of Collocation entries.
 */
package ai.dunno.dict.model

import com.google.gson.annotations.SerializedName

data class Collocations(

    @SerializedName("mean")
    val mean: String?,

    @SerializedName("cl")
    val listCollocation: ArrayList<Collocation>?

)
