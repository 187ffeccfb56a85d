package unnamed

/**
 * 代码块：起始行号与内容。
 */
data class Code(
    val startLine: Int,
    val content: String
) : ContentBlock
