package unnamed

/**
 * Toast 事件
 */
data class ToastEvent(val message: String) : SlidesChatEffect()
