package ai.dunno.dict.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lets Gson read and write CharSequence fields as plain JSON strings.
 */
class CharSequenceTypeAdapter : TypeAdapter<CharSequence>() {
    override fun write(out: JsonWriter, value: CharSequence?) {
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): CharSequence? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return reader.nextString()
    }
}
