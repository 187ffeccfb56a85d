/*
 * ProfileEvent carrying a toast text. Equality and hash depend only on that text, and toString
 * prints it under the label ToastMsg.
 */
package unnamed

class ToastMessage2(val text: String) : ProfileEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToastMessage2) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "ToastMsg(text=$text)"
}
