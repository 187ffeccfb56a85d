/*
 * Even modes format one cell and odd modes join a whole row, each row mode delegating its cells to
 * the matching singleton cell formatter in the companion.
 */
package unnamed

/** 表格单元格与行的格式化：逗号（CSV）、空格、制表符分隔。 */
internal class CsvRowFormatter(private val mode: Int) : Function1<Any?, CharSequence> {
    companion object {
        val csvCell = CsvRowFormatter(0); val csvRow = CsvRowFormatter(1)
        val spaceCell = CsvRowFormatter(2); val spaceRow = CsvRowFormatter(3)
        val tabCell = CsvRowFormatter(4); val tabRow = CsvRowFormatter(5)
    }
    /**
     * Mode 0 quotes a cell containing a comma, quote or line break and doubles its quotes, so a"b
     * becomes "a""b"; all other modes turn CRLF, LF and tabs into single spaces.
     */
    fun formatCell(cell: String): CharSequence = when (mode) { 0 -> run {
        val escape = cell.any { it == ',' || it == '"' || it == '\n' || it == '\r' }
        val esc = cell.replace("\"", "\"\"")
        if (escape) "\"$esc\"" else esc
    }; else -> cell.replace("\r\n", " ").replace('\n', ' ').replace('\t', ' ') }
    /**
     * Mode 3 trims the joined row's outer spaces; any mode other than 1 or 3 joins with tabs.
     */
    fun formatRow(rowCells: List<String>): String = when (mode) { 1 -> rowCells.joinToString(",") { csvCell.formatCell(it) }; 3 -> rowCells.joinToString(" ") { spaceCell.formatCell(it) }.trim(); else -> rowCells.joinToString("\t") { tabCell.formatCell(it) } }
    override fun invoke(p1: Any?): CharSequence = when (mode) {
        0, 2, 4 -> formatCell(p1 as String)
        else -> formatRow(p1 as List<String>)
    }
}
