/*
 * Gson fills a nullable type label and a Combines list from keys "type" and "cbs".
 */
package ai.dunno.dict.model

import com.google.gson.annotations.SerializedName

data class Collocation(

    @SerializedName("type")
    val type: String?,

    @SerializedName("cbs")
    val listCombines: ArrayList<Combines>?

)
