/*
 * Immutable ChatAction2 value holding one GenImageChatContent, with data-class equality.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

data class GenAgain(val content: GenImageChatContent) : ChatAction2()
