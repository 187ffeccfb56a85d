/*
 * Pick result carrying the chosen items; equality, hash and text depend only on the selected list,
 * so two requests with equal lists are equal.
 */
package unnamed

class GenerateRequest(selected: ArrayList<Any>) : PickResult() {
    val selected: List<Any> = selected

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerateRequest) return false

        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        return selected.hashCode()
    }

    override fun toString(): String {
        return "Generate(selected=$selected)"
    }


}
