/*
 * Content part carrying an error code, message and network flag.
 */
package unnamed

data class ErrorPart(
    val code: Int,
    val message: String,
    val network: Boolean
) : ContentPart() {
    override fun toString(): String = "Error(code=$code, message=$message, network=$network)"
}
