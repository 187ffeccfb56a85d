/*
 * Wraps generated-image chat content and its entry as a ChatAction2, with value equality over both
 * fields so that two actions for the same pair compare and hash equal.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry

class GenImageAgainAction(
    val content: GenImageChatContent,
    val genImageEntry: GenImageEntry,
) : ChatAction2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenImageAgainAction) return false

        if (content != other.content) return false
        if (genImageEntry != other.genImageEntry) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        // Combines the two field hashes with the usual 31 multiplier, over the same fields that
        // equals compares.
        result = 31 * result + genImageEntry.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenImageAgain(content=$content, genImageEntry=$genImageEntry)"
    }
}
