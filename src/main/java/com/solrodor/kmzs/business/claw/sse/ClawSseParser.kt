/*
 * Turns the data text of one SSE event into a ClawSsePayload with parsePayload, then toChatMessage
 * maps that payload's message element into a ClawChatMessageBean. Both go through the same Gson
 * instance. That Gson has lenient deserializers registered for java.lang.Integer, Long, Boolean
 * and String, so a field holding the wrong JSON kind reads as null instead of failing the whole
 * object. toChatMessage takes parsePayload's result, so parsing always runs in that order.
 */
package com.solrodor.kmzs.business.claw.sse

import com.google.gson.Gson
import com.google.gson.internal.Primitives
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawSsePayload
import com.talmevan.kitcommon.log.LogHelper
import java.lang.reflect.Type
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * SSE 事件解析工具。
 *
 * 所有字段均容错，格式错误只返回 null，不抛出异常。
 */
internal object ClawSseParser {

    /**
     * 解析 SSE data 字段得到 [ClawSsePayload]。
     * data 为空白或不是合法 JSON 时返回 null
     */
    fun parsePayload(data: String): ClawSsePayload? {
        if (data.isBlank()) return null
        // Any Gson exception is logged together with the raw data and then turned into null; the
        // JSON literal null also yields a null payload.
        return runCatching { gson.fromJson(data, ClawSsePayload::class.java) }
            .onFailure { LogHelper.e("ClawSseParser", "parse error: $it data=$data") }
            .getOrNull()
    }

    /**
     * 从 [ClawSsePayload] 中提取 [ClawChatMessageBean]。
     * message 字段缺失、不是 JSON 对象或无法解析时返回 null
     */
    fun toChatMessage(payload: ClawSsePayload): ClawChatMessageBean? {
        val msg = payload.message ?: return null
        if (msg !is JsonObject) return null
        // The already-parsed tree is read through JsonTreeReader, so message is never turned back
        // into text. Primitives.wrap leaves a class type unchanged, so cast only checks the
        // result's type. Unlike parsePayload, failures here are dropped without logging.
        return runCatching {
            Primitives.wrap(ClawChatMessageBean::class.java).cast(
                gson.fromJson(JsonTreeReader(msg), TypeToken.get(ClawChatMessageBean::class.java))
            )
        }.getOrNull()
    }

    // ── 内部容错 TypeAdapter ─────────────────────────────────────────────────────

    val gson: Gson = GsonBuilder().apply {
        // Adapters are looked up by exact type, and javaObjectType means java.lang.Integer, so
        // fields of primitive int keep Gson's built-in handling.
        registerTypeAdapter(Int::class.javaObjectType, LenientIntAdapter)
        registerTypeAdapter(Long::class.javaObjectType, LenientLongAdapter)
        registerTypeAdapter(Boolean::class.javaObjectType, LenientBooleanAdapter)
        registerTypeAdapter(String::class.java, LenientStringAdapter)
    }.create()

    private object LenientIntAdapter : JsonDeserializer<Int?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Int? = kotlin.runCatching {
            if (json != null && json !is JsonNull) {
                if (json !is JsonPrimitive) return@runCatching null
                with(json.asJsonPrimitive) {
                    when {
                        // asInt truncates decimals, so 3.7 becomes 3. Numeric strings such as "42"
                        // are parsed, while "4.2" or "abc" give null; objects and arrays give null
                        // too.
                        isNumber -> asInt
                        isString -> asString.toIntOrNull()
                        else -> null
                    }
                }
            } else null
        }.getOrNull()
    }

    private object LenientLongAdapter : JsonDeserializer<Long?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long? = kotlin.runCatching {
            if (json != null && json !is JsonNull) {
                if (json !is JsonPrimitive) return@runCatching null
                with(json.asJsonPrimitive) {
                    when {
                        // A string such as "9000000000" parses to a Long, while decimal strings
                        // such as "1.5" give null.
                        isNumber -> asLong
                        isString -> asString.toLongOrNull()
                        else -> null
                    }
                }
            } else null
        }.getOrNull()
    }

    private object LenientBooleanAdapter : JsonDeserializer<Boolean?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean? = kotlin.runCatching {
            if (json != null && json !is JsonNull) {
                if (json !is JsonPrimitive) return@runCatching null
                with(json.asJsonPrimitive) {
                    when {
                        isBoolean -> asBoolean
                        // Any non-zero number counts as true: 1 and -1 give true and 0 gives
                        // false. Because asInt truncates first, 0.5 becomes 0 and reads as false.
                        isNumber -> asInt != 0
                        // Only the exact strings "true" and "false" are accepted; "TRUE", "1" or
                        // "yes" give null.
                        isString -> asString.toBooleanStrictOrNull()
                        else -> null
                    }
                }
            } else null
        }.getOrNull()
    }

    private object LenientStringAdapter : JsonDeserializer<String?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): String? = kotlin.runCatching {
            if (json != null && json !is JsonNull) {
                // Numbers and booleans come back as their text, so 12 gives "12" and true gives
                // "true". Objects and arrays give null rather than their JSON text.
                if (json is JsonPrimitive) json.asString else null
            } else null
        }.getOrNull()
    }
}
