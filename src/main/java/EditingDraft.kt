package unnamed

/**
 * An outline entry under edit, holding its position, title and mutable points.
 */
internal data class EditingDraft(
    val position: Int,
    val title: String,
    val points: ArrayList<PPTOutLineViewPoint>
)
