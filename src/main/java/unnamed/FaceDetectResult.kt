/*
 * Result of a face check: pass state, request outcome and message.
 */
package unnamed

data class FaceDetectResult(
    val passed: Boolean,
    val requestSuccess: Boolean,
    val message: String,
)
