/*
 * An effect that pairs a task id with its detail. Two instances are equal only when both fields
 * match, and hashCode combines the two with the 31 multiplier to stay consistent with equals.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

class TrackerOnSseFinal(
    val taskId: String,
    val detail: PptTaskDetail
) : PptEffect {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackerOnSseFinal) return false

        if (taskId != other.taskId) return false
        if (detail != other.detail) return false

        return true
    }

    override fun hashCode(): Int {
        var result = taskId.hashCode()
        result = 31 * result + detail.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackerOnSseFinal(taskId=$taskId, detail=$detail)"
    }
}
