/*
 * Pairs a list of selected models with the creation time in milliseconds. Equality and hashing
 * cover both fields, so two actions holding equal lists but made in different milliseconds are
 * unequal.
 */
package unnamed

class SelectAction(val selectModels: ArrayList<Any?>) {
    val timestamp: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectAction) return false

        if (selectModels != other.selectModels) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectModels.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "Action(selectModels=$selectModels, timestamp=$timestamp)"
    }
}
