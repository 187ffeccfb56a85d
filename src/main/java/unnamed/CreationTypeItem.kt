package unnamed

/**
 * One selectable creation type; cover and animated images may be null.
 */
data class CreationTypeItem(
    val typeCode: String,
    val typeName: String,
    val description: String,
    val coverImage: String?,
    val animatedImage: String?,
    val selected: Boolean
)
