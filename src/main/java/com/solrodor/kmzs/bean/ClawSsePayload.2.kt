/*
 * Null-tolerant Gson helpers that turn a missing, null, non-object or non-primitive element into
 * null or an empty string instead of throwing.
 */
package com.solrodor.kmzs.bean

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun JsonElement?.jsonObject(): JsonObject? =
    runCatching { if (this is JsonObject) asJsonObject else null }.getOrNull()

internal fun JsonElement?.jsonPrimitive(): String {
    if (this == null || isJsonNull) return ""
    return runCatching {
        // The value is trimmed, so a whitespace-only primitive reads as empty.
        if (!isJsonPrimitive) "" else asString.trim()
    }.getOrDefault("")
}

internal fun JsonObject?.jsonString(key: String): String {
    if (this == null || key.isBlank() || !has(key)) return ""
    return get(key).jsonPrimitive()
}
