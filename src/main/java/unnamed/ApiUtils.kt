package unnamed

import com.google.gson.Gson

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

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
