package unnamed

/**
 * Data class, so two operations are equal when pptId, firstGenerate and entry all match.
 */
data class NavigateDoc(val pptId: String, val firstGenerate: Boolean, val entry: String) : PersistOperation()
