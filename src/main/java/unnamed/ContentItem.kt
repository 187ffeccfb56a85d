/*
 * Wraps a chat message as a list item with a revision number. Equality and hashCode cover both
 * fields, so bumping revision makes an item with the same message compare as changed.
 */
package unnamed

class ContentItem @JvmOverloads constructor(
    override val content: ChatMessage2,
    val revision: Long = 0L
) : PptListItem() {
    override fun provide(): ChatMessage2 {
        return content
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentItem) return false

        if (content != other.content) return false
        if (revision != other.revision) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        // This is the usual 31-multiplier combination, so equal content and revision always hash
        // alike.
        result = 31 * result + revision.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(content=$content, revision=$revision)"
    }
}
