/*
 * Wraps a UserMessage as a ChatItem whose id, equality and hash all come from that message. Two
 * wrappers of equal messages are therefore interchangeable.
 */
package unnamed

class UserItem(val item: UserMessage) : ChatItem() {
    override val id: String get() = item.id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is UserItem && item == other.item
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "User(item=$item)"
    }
}
