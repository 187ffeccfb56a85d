/*
 * A CallResult holding an error code and message, printed as Error(...).
 */
package unnamed

data class ErrorResult2(
    val code: Int,
    val message: String
) : CallResult() {
    override fun toString(): String = "Error(code=$code, message=$message)"
}
