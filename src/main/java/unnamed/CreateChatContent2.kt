/*
 * Wraps video chat content and a regenerate flag as a ContentError.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

data class CreateChatContent2(val content:GenVideoChatContent,val isGenAgain:Boolean) : ContentError()
