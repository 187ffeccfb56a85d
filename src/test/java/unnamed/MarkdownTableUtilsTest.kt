package unnamed

import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.parser.Parser
import org.junit.Assert.assertEquals
import org.junit.Test

/** A Markdown table in an answer, read into cells and written back as rows or HTML. */
class MarkdownTableUtilsTest {

    @Test
    fun tableCellsRowsAndHtml() {
        val doc = Parser.builder().extensions(listOf(TablesExtension.create())).build()
            .parse("| A | `b` |\n|---|---|\n| **x** | 1<2 |\n| y |\n")
        val rows = MarkdownTableUtils.getTableRows(doc.firstChild as TableBlock)
        assertEquals(listOf(listOf("A", "b"), listOf("x", "1<2"), listOf("y", "")), rows)
        assertEquals(listOf("a\\|b c", "", ""), MarkdownTableUtils.getEscapedRow(3, listOf("a|b\nc")))
        assertEquals(
            "<table><tr><th>A</th><th>b</th></tr><tr><td>x</td><td>1&lt;2</td></tr></table>",
            MarkdownTableUtils.toHtmlTable(rows.take(2))
        )
        assertEquals("<table></table>", MarkdownTableUtils.toHtmlTable(emptyList()))
    }
}
