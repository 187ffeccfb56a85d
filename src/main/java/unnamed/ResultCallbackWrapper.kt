/*
 * Adapts an optional callback by mode. Mode 0 reports false, mode 1 posts an integer percent on
 * the main handler, and other modes map a Throwable.
 */
package unnamed

class ResultCallbackWrapper(
    val mode: Int,
    val callback: ((Any?) -> Any?)?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                callback?.invoke(false)
                return Unit
            }
            1 -> {
                val zipPercent = (p1 as Number).toInt()
                MainHandlerHolder.mainHandler.post { callback?.invoke(zipPercent) }
                return Unit
            }
            else -> {
                val error = p1 as Throwable
                val result = runCatching {
                    val copy = callback?.invoke(error) as Throwable
                    // The copy is kept when its message matches the original's message or equals
                    // error.toString(). A thrown exception, including a failed cast, yields null.
                    if (error.message != copy.message && copy.message != error.toString()) null else copy
                }
                return result.getOrNull()
            }
        }
    }

}
