/*
 * Matches list items against value for removal: mode 0 compares a String with value, ignoring
 * case, and every other mode casts the item to ClawChatMessage and compares one of its ids
 * exactly. An item whose type does not fit the mode makes the cast throw ClassCastException.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

class RemoveFilterPredicate(val value: String, val mode: Int) : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        return when (mode) {
            0 -> {
                val str = p1 as String
                str.equals(value, ignoreCase = true)
            }

            1 -> invoke(p1 as ClawChatMessage)
            2 -> invoke(p1 as ClawChatMessage)
            3 -> invoke(p1 as ClawChatMessage)
            4 -> invoke(p1 as ClawChatMessage)
            5 -> invoke(p1 as ClawChatMessage)
            6 -> invoke(p1 as ClawChatMessage)
            else -> invoke(p1 as ClawChatMessage)
        }
    }

    /**
     * Modes 3 and 4 match on localId; every other mode, including 0 and unknown values, matches on
     * groupId with case-sensitive equality.
     */
    operator fun invoke(message: ClawChatMessage): Boolean {
        return when (mode) {
            1 -> message.groupId == value

            2 -> message.groupId == value

            3 -> message.localId == value

            4 -> message.localId == value

            5 -> message.groupId == value

            6 -> message.groupId == value

            else -> message.groupId == value
        }
    }
}
