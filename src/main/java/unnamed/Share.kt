package unnamed

import java.io.File

/** Data class holding a file to share and its MIME type. 分享数据 */
data class Share(val file: File, val mime: String) : FileAction
