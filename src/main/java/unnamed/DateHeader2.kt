/*
 * A list item carrying a date label, compared and hashed by that label alone, so two headers with
 * equal labels count as equal.
 */
package unnamed

class DateHeader2(val label: String) : ListItem2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateHeader2) return false

        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        return label.hashCode()
    }

    override fun toString(): String {
        return "DateHeader(label=$label)"
    }
}
