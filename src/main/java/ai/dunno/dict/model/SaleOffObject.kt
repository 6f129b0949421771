/*
 * Describes a sale campaign read from JSON, with derived values for the numeric discount, whether
 * now lies inside the start–end window, milliseconds left until the end and a short day-range
 * label. The time-based members each parse start and end with the same pattern and fall back to
 * false, 0 or an empty string when either is null or unparsable. none() builds an inactive
 * placeholder.
 */
package ai.dunno.dict.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

data class SaleOffObject (
	@SerializedName("country")
	val country: String,

	@SerializedName("language")
	val language: String,

	@SerializedName("sale")
	var sale: String,

	@SerializedName("version")
	val version: String,

	@SerializedName("title")
	val title: String,

	@SerializedName("description")
	val description: String,

	@SerializedName("link")
	var image: String,

	@SerializedName("active")
	val active: Int,

	@SerializedName("start")
	val start: String?,

	@SerializedName("end")
	val end: String?,

	@SerializedName("sale_package")
	var salePackage: List<SalePackage>?
)
{
	/**
	 * Numeric form of sale; a non-numeric value gives 0 instead of throwing.
	 */
	val sale_2: Int
	get() =  try {
		sale.toInt()
	}
 	catch (e: NumberFormatException) {
		0
	}

	val isSale: Boolean
		get() {
			start ?: return false
			end ?: return false
			val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
			try {
				val dateStart = dateFormat.parse(start)
				val dateEnd = dateFormat.parse(end)
				val now = Calendar.getInstance().time
				// Both comparisons are strict, so the exact start or end instant counts as not on
				// sale.
				return now.compareTo(dateStart) > 0 && dateEnd.compareTo(now) > 0
			} catch (e: ParseException) {
				e.printStackTrace()
			}
			return false
		}

	// Milliseconds left until the sale ends
	val date: Long
		get() {
			start ?: return 0L
			end ?: return 0L
			val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
			try {
				val dateEnd = dateFormat.parse(end)
				return dateEnd?.run {
					val now = Calendar.getInstance().time
					// Not clamped, so the result becomes negative once the end time has passed.
					time - now.time
				} ?: 0L
			} catch (e: ParseException) {
				e.printStackTrace()
			}
			return 0L
		}


	fun setAutoSalePackage(salePackage: List<SalePackage>?){
		this.salePackage = salePackage
	}

	fun getTime(): String {
		start ?: return ""
		end ?: return ""
		val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
		try {
			val dateStart = dateFormat.parse(start)
			val dateEnd = dateFormat.parse(end)
			val format = SimpleDateFormat("dd")
			val format2 = SimpleDateFormat("dd/MM")
			// Day of the start joined to day/month of the end, e.g. days 5 and 20 of March give
			// "05 - 20/03".
			return format.format(dateStart?: return "")  + " - "+ format2.format(dateEnd?: return "")
		} catch (e: ParseException) {
			e.printStackTrace()
		}
		return ""
	}

	fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        fun create(json: String): SaleOffObject {
            return GsonBuilder().create().fromJson(json, SaleOffObject::class.java)
        }

		fun none(): SaleOffObject{
			// Sale "0" with null start, end and packages make isSale false, date 0 and getTime
			// empty.
			return SaleOffObject("", "", "0", "", "", "", "", 0, null, null, null)
		}
    }
}
