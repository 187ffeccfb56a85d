package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@Keep
class FlexibleStringAdapter : TypeAdapter<String>() {

    /**
     * A null value is written as an explicit null rather than omitted.
     */
    override fun write(out: JsonWriter, value: String?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    // Dispatches on the peeked token's ordinal: the null token is consumed,
    // textual tokens are read as strings, booleans are stringified, anything else is skipped.
    override fun read(reader: JsonReader): String? {
        return when (reader.peek()?.ordinal) {
            8 -> {
                reader.nextNull()
                null
            }

            5 -> {
                reader.nextString()
            }

            6 -> {
                reader.nextString()
            }

            // Boolean tokens come back as the strings "true" or "false".
            7 -> {
                reader.nextBoolean().toString()
            }

            else -> {
                reader.skipValue()
                null
            }
        }
    }
}
