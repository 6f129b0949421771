/*
 * Gson reads a "key" and a nested "means" object with four nullable string lists into this class.
 * Each field carries @Expose, so a Gson instance built to skip fields without that annotation
 * still serializes and deserializes all of them.
 */
package ai.dunno.dict.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class KanjiMeanDetail {
    @Expose
    @SerializedName("key")
    var key: String? = null

    @Expose
    @SerializedName("means")
    var means: Means? = null

    /**
     * Inner class, so each Means instance keeps a reference to an outer KanjiMeanDetail.
     */
    inner class Means {
        @Expose
        @SerializedName("tdpt")
        var tdpt: List<String>? = null

        @Expose
        @SerializedName("tdtc")
        var tdtc: List<String>? = null

        @Expose
        @SerializedName("tdtd")
        var tdtd: List<String>? = null

        @Expose
        @SerializedName("tg")
        var tg: List<String>? = null
    }
}
