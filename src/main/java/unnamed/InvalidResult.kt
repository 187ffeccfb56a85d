/*
 * Result of a file choice that was rejected, holding the ChoiceReason; its equality and hash use
 * only that reason.
 */
package unnamed

data class InvalidResult(val reason: ChoiceReason) : FileSelection() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvalidResult) return false

        if (reason != other.reason) return false

        return true
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun toString(): String {
        return "Invalid(reason=$reason)"
    }
}
