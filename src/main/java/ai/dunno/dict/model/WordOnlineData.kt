/*
 * Models a lookup response holding a total count, a found flag and a list of dictionary Word
 * entries, converted both ways with Gson. The nested Examples type parses one example record and
 * maps it onto the dictionary Example model.
 */
package ai.dunno.dict.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class WordOnlineData(
    @SerializedName("total")
    val total: Int,
    @SerializedName("found")
    val found: Boolean,
    @SerializedName("result")
    val result: List<ai.dunno.dict.databases.dictionary.model.Word>?
) {
    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        fun create(json: String): WordOnlineData {
            return GsonBuilder().create().fromJson(json, WordOnlineData::class.java)
        }
    }

    data class Examples(
        @SerializedName("_id")
        val Id: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("e")
        val e: String,
        @SerializedName("m")
        val m: String,
        @SerializedName("p")
        val p: String
    ) {
        /**
         * Passes id, e, m and p in that order, and sets the last argument true only when type is
         * exactly e_envi; any other type, including one with different casing, gives false.
         */
        fun toWordExample(): ai.dunno.dict.databases.dictionary.model.Example {
            return ai.dunno.dict.databases.dictionary.model.Example(
                this.id,
                this.e,
                this.m,
                this.p,
                if(type == "e_envi") true else false
            )
        }

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Examples {
                return GsonBuilder().create().fromJson(json, Examples::class.java)
            }
        }
    }
}
