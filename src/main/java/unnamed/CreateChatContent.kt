/*
 * A batch state carrying one generated-image chat content and its isGenAgain flag.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

data class CreateChatContent(val content: GenImageChatContent,val isGenAgain:Boolean): BatchState()
