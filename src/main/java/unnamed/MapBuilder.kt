package unnamed

/**
 * Small builders for event parameter maps, data class hash codes and toString texts.
 */
object MapBuilder {
    /**
     * A one-entry map of [key] to [value]; [checked] and [name] are the value and its parameter
     * name as the caller checked them.
     */
    @JvmStatic
    fun buildParams(checked: Any?, name: String, key: String, value: Any?): Map<String, Any?> = mapOf(key to value)

    @JvmStatic
    fun of(checked: Any?, name: String, key: String, value: Any?): Map<String, Any?> = mapOf(key to value)

    @JvmStatic
    fun pairsOf(checked: Any?, name: String, key: String, value: Any?): Map<String, Any?> = mapOf(key to value)

    @JvmStatic
    fun paramsOf(checked: Any?, name: String, key: String, value: Any?): Map<String, Any?> = mapOf(key to value)

    @JvmStatic
    fun mapOf(checked: Any?, name: String, key: String, value: Any?): Map<String, Any?> = kotlin.collections.mapOf(key to value)

    /** One hash step: ([value] + [result]) * [factor]. */
    @JvmStatic
    fun hashInt(value: Int, result: Int, factor: Int): Int = (value + result) * factor

    @JvmStatic
    fun combineHash(value: Int, result: Int, factor: Int): Int = (value + result) * factor

    @JvmStatic
    fun hashList(list: List<*>?, result: Int, factor: Int): Int = ((list?.hashCode() ?: 0) + result) * factor

    @JvmStatic
    fun stringBuilder(start: String?): StringBuilder = StringBuilder().append(start)

    /** [builder] with [list] and [close] appended, as text. */
    @JvmStatic
    fun appendListAndClose(builder: StringBuilder, list: List<*>?, close: Char): String =
        builder.append(list).append(close).toString()
}

/** The same builders under the name some callers use. */
typealias TrackParams = MapBuilder
