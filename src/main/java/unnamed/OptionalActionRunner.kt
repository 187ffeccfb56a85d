package unnamed

/** 回调存在时执行它。 */
suspend fun runOptionalAction(action: (() -> Unit)?): Unit? = action?.invoke()
