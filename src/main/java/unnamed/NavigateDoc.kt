package unnamed

/**
 * Navigation item for a ppt; entry records which page opened it.
 */
data class NavigateDoc(
    val pptId: String,
    val firstGenerate: Boolean,
    /** 页面入口 */
    val entry: String,
) : NavigateItem()
