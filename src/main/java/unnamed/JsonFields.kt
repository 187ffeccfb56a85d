package unnamed

import com.google.gson.JsonObject

/**
 * Lenient reads of a JSON object's fields: a missing, null or mistyped field gives the fallback
 * ("" or false) instead of failing.
 */
object JsonFields {

    /** The field as text; numbers and booleans are given as their text, anything else as "". */
    fun getString(json: JsonObject, key: String): String {
        val element = json.get(key) ?: return ""
        if (!element.isJsonPrimitive) return ""
        return runCatching { element.asString }.getOrDefault("").trim()
    }

    /** true for true, "true" (any case), "1" or a non-zero number; false otherwise. */
    fun getBoolean(json: JsonObject, key: String): Boolean {
        val element = json.get(key) ?: return false
        if (!element.isJsonPrimitive) return false
        val primitive = element.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.isNumber -> primitive.asDouble != 0.0
            else -> primitive.asString.trim().let { it.equals("true", ignoreCase = true) || it == "1" }
        }
    }

    /** An id as sent by the server: blank, "0" and "null" mean no id and give "". */
    fun normalizeId(id: String): String {
        val value = id.trim()
        return if (value.isEmpty() || value == "0" || value.equals("null", ignoreCase = true)) "" else value
    }
}
