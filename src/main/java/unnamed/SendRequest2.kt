/*
 * Chat action holding the chat content and the image entry to generate again, printed by toString
 * as GenImageAgain.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent

data class SendRequest2(
    val content: GenVideoChatContent,
    val genImageEntry: GenImageEntry,
) : ChatAction() {
    override fun toString(): String = "GenImageAgain(content=$content, genImageEntry=$genImageEntry)"
}
