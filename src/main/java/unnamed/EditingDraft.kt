package unnamed

/**
 * An outline entry under edit, holding its position, title and mutable points.
 */
data class EditingDraft(
    val position: Int,
    val title: String,
    val points: ArrayList<PPTOutLineViewPoint>
) {
    /** The draft as the outline adapter builds it from its edit text. */
    constructor(index: Int, title: String, points: List<String>) : this(index, title, ArrayList(points))
}

/** A point of an outline page under edit: one line of its text. */
typealias PPTOutLineViewPoint = String
