package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Lenient readers for the JSON payloads of the commerce script SSE stream. */
object CarryVideoSseClient {

    /** A JSON string or number as text; null for JSON null, objects and arrays. */
    @JvmStatic
    fun asStringOrNull(element: JsonElement): String? =
        if (element.isJsonPrimitive) element.asString else null

    @JvmStatic
    fun asObjectOrNull(element: JsonElement): JsonObject? =
        if (element.isJsonObject) element.asJsonObject else null

    @JvmStatic
    fun stringOrNull(json: JsonObject?, key: String): String? =
        json?.get(key)?.let { asStringOrNull(it) }

    /** An int field, also when sent as numeric text; null when missing or not a number. */
    @JvmStatic
    fun intOrNull(json: JsonObject?, key: String): Int? {
        val value = json?.get(key) ?: return null
        if (!value.isJsonPrimitive) return null
        val primitive = value.asJsonPrimitive
        return if (primitive.isNumber) primitive.asInt else primitive.asString.trim().toIntOrNull()
    }
}
