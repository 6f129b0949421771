/*
 * Carries one package row as Gson reads it. type is var so a screen can change it, and label stays
 * null until a screen sets it.
 */
package ai.dunno.dict.api.hsk.model

import com.google.gson.annotations.SerializedName

/**
 * One exam package of the list (the head of an HSKExam: id, name, time, type, purchase).
 * label is the text shown for it, set by the screens from the name or the position.
 */
class HSKPackage(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("time") val time: Int,
    @SerializedName("type") var type: String,
    @SerializedName("purchase") val purchase: Int,
) {
    @SerializedName("label")
    var label: String? = null
}
