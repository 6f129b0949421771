/*
 * Holds a sale offer read by Gson, whose percent arrives as text.
 */
package ai.dunno.dict.model

import com.google.gson.annotations.SerializedName

data class SalePackage(
    @SerializedName("premium")
    val premium: String,
    @SerializedName("percent")
    val percent: String
) {

    val percent_2: Int get() {
        // Text such as "12.5" fails to parse and yields 0.
        return try {
            Integer.parseInt(percent)
        } catch (e: NumberFormatException) {
            0
        }
    }
}
