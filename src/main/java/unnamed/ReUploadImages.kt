/*
 * ChatAction data subtype holding one GenVideoChatContent, compared by content.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

data class ReUploadImages(val content: GenVideoChatContent) : ChatAction()
