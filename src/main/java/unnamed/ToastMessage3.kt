/*
 * A UiEvent carrying toast text, which toString prints as ToastMsg(text=...).
 */
package unnamed

data class ToastMessage3(val text: String) : UiEvent {
    override fun toString(): String = "ToastMsg(text=$text)"
}
