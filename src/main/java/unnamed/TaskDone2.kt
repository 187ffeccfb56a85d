/*
 * PptEvent carrying a finished task's PptTaskDetail. Equality, hash code and toString all use that
 * detail, so two events are equal whenever their details are equal.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

class TaskDone2(val detail: PptTaskDetail) : PptEvent {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TaskDone2) {
            return false
        }
        if (detail != other.detail) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return detail.hashCode()
    }

    override fun toString(): String {
        return "TaskDone(detail=$detail)"
    }
}
