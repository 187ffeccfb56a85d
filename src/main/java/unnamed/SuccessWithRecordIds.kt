/*
 * A video generation submit result that carries record ids. Equality and hash code depend only on
 * the ids list, which is compared element by element.
 */
package unnamed

class SuccessWithRecordIds(recordIds: ArrayList<Long>) : VideoGenerateSubmitResult() {
    val recordIds: List<Long> = recordIds

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessWithRecordIds) return false

        if (recordIds != other.recordIds) return false

        return true
    }

    override fun hashCode(): Int {
        return recordIds.hashCode()
    }

    override fun toString(): String {
        return "Success(recordIds=$recordIds)"
    }
}
