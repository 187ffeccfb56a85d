/*
 * On class load, the companion's static init builds a "_COROUTINE." stack frame element from its
 * own position and resolves two class names, falling back to fixed strings. The companion also
 * exposes initialState as 0.
 */
package unnamed

abstract class CoroutineDebugInfo {
    companion object {
        @JvmField
        val initialState: Int = 0

        init {
            val exception = Exception()
            val simpleName = CoroutineFrameMarker::class.java.simpleName
            // Index 0 is this init block's own frame, so the file and line come from here.
            val element = exception.stackTrace[0]
            // Builds an artificial "_COROUTINE" stack frame from the current location.
            StackTraceElement("_COROUTINE.".plus(simpleName), "_", element.fileName, element.lineNumber)
            // runCatching makes a failed lookup use the literal name instead of throwing during
            // class initialization.
            val baseContinuationClassName = runCatching {
                Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
            }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
            val recoveryClassName = runCatching {
                CoroutineDebugInfo::class.java.canonicalName
            }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
        }
    }
}
