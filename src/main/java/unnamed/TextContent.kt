/*
 * Plain-text content part; toString renders hi as Text(text=hi).
 */
package unnamed

// 内容类型：文本
data class TextContent(val text: String) : ContentPart() {
    override fun toString(): String = "Text(text=$text)"
}
