/*
 * Carries a failure code, an optional server message and a timeout flag, printed as Failure(...).
 */
package unnamed

data class OperationFailure(
    val code : Int,
    val serverMessage : String = "" ,
    val timedOut : Boolean = false
) {
    override fun toString(): String =
        "Failure(code=$code, serverMessage=$serverMessage, timedOut=$timedOut)"
}
