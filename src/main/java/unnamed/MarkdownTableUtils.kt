/*
 * Flattens commonmark GFM table nodes into rows of plain-text cells, then renders those rows as
 * escaped pipe-table cells or as a simple HTML table. getTableRows walks the table block and
 * descends through head and body sections with collectRows. Each row becomes a list of trimmed
 * cell strings, built by appendNodeText. getEscapedRow fits a row to a column count for
 * pipe-delimited output. toHtmlTable makes the first row the header.
 */
package unnamed

import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableBody
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableHead
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.node.Code
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Node
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Text

internal object MarkdownTableUtils {
    /**
     * Rows come out in document order, so header rows come first when the head precedes the body.
     * Rows placed directly under the block are also taken, and any other child is skipped.
     */
    fun getTableRows(tableBlock: TableBlock): MutableList<MutableList<String>> {
        val rows = mutableListOf<MutableList<String>>()
        var child = tableBlock.firstChild
        while (child != null) {
            when (child) {
                is TableHead, is TableBody -> collectRows(child, rows)
                is TableRow -> rows.add(getRowCells(child))
                else -> {}
            }
            child = child.next
        }
        return rows
    }

    /**
     * Only TableCell children count, so a row without cells gives an empty list. Inline formatting
     * is dropped and only its text is kept.
     */
    fun getRowCells(row: Node): MutableList<String> {
        val cells = mutableListOf<String>()
        var child = row.firstChild
        while (child != null) {
            if (child is TableCell) {
                val sb = StringBuilder()
                appendNodeText(child, sb)
                // Trimming removes the spaces that line breaks leave at a cell's edges.
                cells.add(sb.toString().trim())
            }
            child = child.next
        }
        return cells
    }

    /**
     * The recursion flattens nested head or body sections into the same rows list.
     */
    fun collectRows(node: Node, rows: MutableList<MutableList<String>>) {
        var child = node.firstChild
        while (child != null) {
            when (child) {
                is TableRow -> rows.add(getRowCells(child))
                is TableHead, is TableBody -> collectRows(child, rows)
                else -> {}
            }
            child = child.next
        }
    }

    /**
     * Text and code spans add their literal, with null becoming empty. Soft and hard line breaks
     * add one space. Any other node, such as emphasis or a link, adds its children's text in
     * order.
     */
    fun appendNodeText(node: Node, sb: StringBuilder) {
        when (node) {
            is Text -> sb.append(node.literal ?: "")
            is Code -> sb.append(node.literal ?: "")
            is SoftLineBreak, is HardLineBreak -> sb.append(' ')
            else -> {
                var child = node.firstChild
                while (child != null) {
                    appendNodeText(child, sb)
                    child = child.next
                }
            }
        }
    }

    /**
     * For columnCount 3 and cells [a|b, x], the result is [a\|b, x, ""]. Cells beyond columnCount
     * are dropped, and a count of zero or less gives an empty row.
     */
    fun getEscapedRow(columnCount: Int, cells: List<String>): MutableList<String> {
        val row = mutableListOf<String>()
        for (c in 0 until columnCount) {
            val cell = if (c in cells.indices) cells[c] else ""
            // Sanitizing comes first so no line break or tab can split the pipe-table line.
            // Escaping pipes keeps them from being read as column separators.
            row.add(sanitizeCell(cell).replace("|", "\\|"))
        }
        return row
    }

    fun sanitizeCell(text: String): String {
        // The CRLF pair is replaced before a lone newline, so it turns into one space instead of
        // leaving a stray carriage return.
        return text.replace("\r\n", " ").replace('\n', ' ').replace('\t', ' ')
    }

    fun toHtmlTable(rows: List<List<String>>): String {
        // An empty rows list still gives a well-formed empty table element.
        if (rows.isEmpty()) return "<table></table>"
        val sb = StringBuilder("<table>")
        for ((r, row) in rows.withIndex()) {
            // Each row emits only its own cells, so rows of different lengths produce uneven HTML
            // rows.
            val cellTag = if (r == 0) "th" else "td"
            sb.append("<tr>")
            for (cell in row) {
                sb.append('<').append(cellTag).append('>')
                val escaped = StringBuilder(cell.length)
                for (ch in cell) {
                    // Only &, <, > and the double quote are escaped, and single quotes pass
                    // through, so "a<b" becomes "a&lt;b".
                    when (ch) {
                        '&' -> escaped.append("&amp;")
                        '<' -> escaped.append("&lt;")
                        '>' -> escaped.append("&gt;")
                        '"' -> escaped.append("&quot;")
                        else -> escaped.append(ch)
                    }
                }
                sb.append(escaped).append("</").append(cellTag).append('>')
            }
            sb.append("</tr>")
        }
        sb.append("</table>")
        return sb.toString()
    }
}
