package unnamed

/**
 * 只读的 Map.Entry 实现
 */
data class MapEntry(
    override val key: Any?,
    override val value: Any?
) : Map.Entry<Any?, Any?>
