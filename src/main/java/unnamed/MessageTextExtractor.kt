/*
 * Flattens a draft's history into plain text, one block per entry: table nodes become their rows
 * joined by newlines through CsvRowFormatter.spaceRow, and any other node contributes its data
 * string. buildFullText puts the trimmed tag in front when it is not blank.
 */
package unnamed

import com.solrodor.kmzs.bean.NodeViewEntity
import org.commonmark.ext.gfm.tables.TableBlock

object MessageTextExtractor {
    fun buildMessageText(message: PptDraftState): String {
        val history: List<NodeViewEntity>? = message.history
        // A null or empty history falls back to the page title.
        if (history.isNullOrEmpty()) return message.pageTitle
        val paragraphs = history.map { data ->
            when (val node = data.node) {
                is TableBlock -> TableData(MarkdownTableUtils.getTableRows(node))
                else -> TextValue(data.data)
            }
        }
        val sb = StringBuilder()
        paragraphs.forEach { out ->
            val text = when (out) {
                is TextValue -> out.value
                is TableData -> out.rows.joinToString(separator = "\n", transform = CsvRowFormatter.spaceRow)
            }
            if (text.isNotEmpty()) {
                // Empty pieces are skipped, and a newline is added only when one is missing, so
                // "a\n" followed by "b" gives "a\nb" with no blank line.
                if (sb.isNotEmpty() && sb.last() != '\n') sb.append('\n')
                sb.append(text)
            }
        }
        return sb.toString()
    }

    fun buildFullText(message: PptDraftState): String {
        val base = message.tag.trim()
        val answer = buildMessageText(message)
        return if (base.isNotBlank()) StringUtils.concatWithChar(base, '\n', answer) else answer
    }
}
