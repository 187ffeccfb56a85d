package unnamed

/**
 * Result holding a mutable list of rows of any type; entries may be null.
 */
data class Table(
    val rows: ArrayList<Any?>,
) : ResultBase()
