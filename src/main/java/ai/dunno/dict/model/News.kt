/*
 * Models a news entry as a parent id, a key and a nested Value payload. Each level converts itself
 * to JSON with Gson through toJson and is rebuilt from JSON by its companion create.
 */
package ai.dunno.dict.model

import ai.dunno.dict.utils.StringHelper
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class News(
	@SerializedName("id")
	val idParent: String,

	@SerializedName("key")
	val key: String,

	@SerializedName("value")
	val value: Value
) {
	fun toJson(): String {
		return GsonBuilder().create().toJson(this)
	}

	companion object {
		fun create(json: String): News {
			return GsonBuilder().create().fromJson(json, News::class.java)
		}
	}

	data class Value (
		@SerializedName("title")
		val title: String,

		@SerializedName("type")
		val type: String,

		@SerializedName("image")
		var image: String?,

		@SerializedName("source")
		val source: String,

		@SerializedName("video")
		val video: String?,

		@SerializedName("audio")
		val audio: String? = null,

		@SerializedName("body")
		val body: String? = null,

		@SerializedName("link")
		val link: String,

		@SerializedName("tag")
		val tag: String?
	) {
		/**
		 * Declared outside the constructor, so it is not a constructor argument; it starts empty
		 * and is meant to be assigned after creation.
		 */
		var id = ""

		fun toJson(): String {
			return GsonBuilder().create().toJson(this)
		}

		/**
		 * Returns the stored title passed through StringHelper.ruby2Text rather than the raw
		 * value.
		 */
		fun getTitleText(): String {
			return StringHelper.ruby2Text(title)
		}

		companion object {
			fun create(json: String): Value {
				return GsonBuilder().create().fromJson(json, Value::class.java)
			}
		}
	}
}
