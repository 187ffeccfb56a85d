/*
 * A message list item that wraps a list. Two events are equal when their lists are equal, and the
 * hash and text form come from the same list.
 */
package unnamed

class ShowEmptyEvent(mList: List<Any>) :
    MessageListItem() {
    val mList: List<Any> = mList

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowEmptyEvent) return false
        return mList == other.mList
    }

    override fun hashCode(): Int = mList.hashCode()

    override fun toString(): String = "ShowEmptyEvent(mList=$mList)"
}
