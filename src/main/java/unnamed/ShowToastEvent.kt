/*
 * A chat event carrying a toast message, printed as ShowToast(message=…).
 */
package unnamed

data class ShowToastEvent(
    val message: String
) : ChatEvent() {
    override fun toString(): String = "ShowToast(message=$message)"
}
