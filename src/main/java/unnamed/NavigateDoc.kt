package unnamed

/**
 * Navigation item for a ppt; entry records which page opened it. Data class, so two operations
 * are equal when pptId, firstGenerate and entry all match.
 */
data class NavigateDoc(
    val pptId: String,
    val firstGenerate: Boolean,
    /** 页面入口 */
    val entry: String,
) : PersistOperation()
