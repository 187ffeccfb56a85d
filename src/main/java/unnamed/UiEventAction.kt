/*
 * A PptEffect wrapping one PptEvent; equality and hash follow the event, and toString prints it as
 * Ui(event=...).
 */
package unnamed

class UiEventAction(val event: PptEvent) : PptEffect {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiEventAction) return false
        if (event != other.event) return false
        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String {
        return "Ui(event=$event)"
    }
}
