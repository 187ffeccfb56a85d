package unnamed

/**
 * Result holding a mutable list of rows of any type; entries may be null.
 */
data class Table(
    val rows: ArrayList<Any?>,
) : ResultBase() {
    /** A table built from parsed rows of cell text ([MarkdownTableUtils.getTableRows]). */
    constructor(rows: List<List<String>>) : this(ArrayList<Any?>(rows))
}
