/*
 * Carries a HomeFileBean as a chat action, stamped with the millisecond it was created; equality
 * and hashing use both, so two actions for the same file made a millisecond apart are unequal.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

class NotifyInputAreaFileAdapterAction(
    val homeFile: HomeFileBean
) : AbstractChatAction() {
    val timestamp = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotifyInputAreaFileAdapterAction) return false

        if (this.homeFile != other.homeFile) return false
        if (this.timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * homeFile.hashCode() + timestamp.hashCode()
    }

    override fun toString(): String {
        return "NotifyInputAreaFileAdapterAction(homeFile=$homeFile, timestamp=$timestamp)"
    }
}
