package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * JSON reading and writing with Gson.
 */
object ApiUtils {
    private val gson = Gson()

    /**
     * Null when [json] is not valid JSON for [clazz].
     */
    fun <T> fromJson(clazz: Class<T>, json: String): T? =
        try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }

    fun <T> fromJsonClass(clazz: Class<T>, json: String): T? = fromJson(clazz, json)

    fun <T> parse(clazz: Class<T>, json: String): T? = fromJson(clazz, json)

    fun <T> fromJsonClassCached(clazz: Class<T>, json: String): T? = fromJson(clazz, json)

    /** Null when [json] is not valid JSON for [type]. */
    fun <T> fromJson(json: String, type: TypeToken<T>): T? =
        try {
            gson.fromJson(json, type.type)
        } catch (e: Exception) {
            null
        }

    /**
     * [tree] (JSON text, a JSON element, or any object Gson can write) read as [clazz]; null when
     * it does not fit.
     */
    fun <T> fromJsonTree(tree: Any?, clazz: Class<T>): T? =
        try {
            when (tree) {
                is String -> gson.fromJson(tree, clazz)
                is JsonElement -> gson.fromJson(tree, clazz)
                else -> gson.fromJson(gson.toJsonTree(tree), clazz)
            }
        } catch (e: Exception) {
            null
        }

    /** The fields of [obj] as Gson writes them, as a map. */
    fun toMap(obj: Any?): Map<String, Any?> =
        gson.fromJson(gson.toJsonTree(obj), object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap()

    fun toJson(obj: Any?): String = gson.toJson(obj)
}

/** The JSON helper under the name most callers use. */
typealias JsonUtils = ApiUtils

typealias JsonParser = ApiUtils

typealias JsonHelper = ApiUtils

typealias JsonUtil = ApiUtils
