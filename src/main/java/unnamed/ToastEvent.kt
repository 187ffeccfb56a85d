package unnamed

/**
 * Toast 事件
 */
data class Toast(val message: String) : SlidesChatEffect()
