/*
 * Lets a commonmark parser build a TableBlock from a GFM table written on one source line.
 * Factory.tryStart accepts a line that begins and ends with a pipe and expands it into rows with
 * RegexUtils.splitFlattenedTableRows. It reads column alignment and width from the second row with
 * parseSeparator, then hands all rows to a new parser. That parser accepts no further lines.
 * parseInlines later builds the head from row 0, skips row 1 and adds rows 2 onward to a body,
 * using split to cut rows into cells and parseCell to inline-parse each one.
 */
package io.noties.markwon.ext.tables;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.ext.gfm.tables.TableBody;
import org.commonmark.ext.gfm.tables.TableCell;
import org.commonmark.ext.gfm.tables.TableHead;
import org.commonmark.ext.gfm.tables.TableRow;
import org.commonmark.node.Block;
import org.commonmark.node.Node;
import org.commonmark.node.SourceSpan;
import org.commonmark.parser.InlineParser;
import org.commonmark.parser.SourceLine;
import org.commonmark.parser.SourceLines;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;
import org.commonmark.text.Characters;

public class TableSingleLineBlockParser extends AbstractBlockParser {

    public static class Factory extends AbstractBlockParserFactory {

        @Override
        public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
            // Any exception while examining the line makes it a non-table line rather than failing
            // the whole parse.
            try {
                String line = state.getLine().getContent().toString();

                //判断是否是表格行(可能带着一两个空格)
                {
                    line = line.trim();
                    // Only the pipe-bounded shape is checked on the trimmed text; the raw line is
                    // what gets split afterwards.
                    if (!line.startsWith("|") || !line.endsWith("|")) {
                        return BlockStart.none();
                    }
                }

                // 把压成单行的表格按“分隔行列数”拆回多行。
                line = state.getLine().getContent().toString();
                List<String> expanded = RegexUtils.splitFlattenedTableRows(line);
                if (expanded.size() >= 2) {
                    List<SourceLine> lines = new ArrayList<>();
                    for (String item : expanded) {
                        lines.add(SourceLine.of(item, null));
                    }

                    List<TableCellInfo> separator = parseSeparator(expanded.get(1));
                    List<SourceLine> headerCells = split(lines.get(0));
                    // The separator must define at least two columns and no fewer than the header
                    // has cells, so a one-column table, or a header wider than its separator, is
                    // not started here.
                    if (separator != null && separator.size() >= 2
                            && separator.size() >= headerCells.size()) {
                        return BlockStart.of(new TableSingleLineBlockParser(separator, lines))
                                .atIndex(state.getIndex());
                    }
                }

                return BlockStart.none();

            } catch (Exception e) {
                return BlockStart.none();
            }
        }

    }

    /**
     * Gets its head and body children only when parseInlines runs.
     */
    private final TableBlock block;
    /**
     * Index 0 is the header row, index 1 the separator row, and every later index a body row.
     */
    private final List<SourceLine> rowLines;
    /**
     * Alignment and width per column, taken from the separator row.
     */
    private final List<TableCellInfo> columns;

    private TableSingleLineBlockParser(List<TableCellInfo> columns, SourceLine line) {
        block = new TableBlock();
        rowLines = new ArrayList<>();
        this.columns = columns;
        rowLines.add(line);
    }

    /**
     * Rows are copied into the parser's own list, so later changes to the caller's list do not
     * reach it.
     */
    private TableSingleLineBlockParser(List<TableCellInfo> columns, List<SourceLine> lines) {
        block = new TableBlock();
        rowLines = new ArrayList<>();
        this.columns = columns;
        rowLines.addAll(lines);
    }

    @Override
    public boolean canHaveLazyContinuationLines() {
        // To avoid lazy continuation lines being captured and passed to us, we return false.
        return false;
    }

    @Override
    public BlockContinue tryContinue(ParserState state) {
        // Declining every following line means the table ends with the line it started on.
        return BlockContinue.none();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public void parseInlines(InlineParser inlineParser) {
        // Header
        List<SourceSpan> blockSourceSpans = block.getSourceSpans();
        SourceSpan blockSourceSpan = null;
        // The block's first source span, if any, is shared by the head and the header row.
        if (!blockSourceSpans.isEmpty()) {
            blockSourceSpan = blockSourceSpans.get(0);
        }
        TableHead head = new TableHead();
        if (blockSourceSpan != null) {
            head.addSourceSpan(blockSourceSpan);
        }
        block.appendChild(head);
        TableRow headerRow = new TableRow();
        headerRow.setSourceSpans(head.getSourceSpans());
        head.appendChild(headerRow);
        List<SourceLine> headerCells = split(rowLines.get(0));
        // The header's cell count fixes the column count of every body row.
        int headerSize = headerCells.size();
        for (int i = 0; i < headerSize; i++) {
            SourceLine node = headerCells.get(i);
            TableCell headerCell = parseCell(node, i, inlineParser);
            headerCell.setHeader(true);
            headerRow.appendChild(headerCell);
        }

        // Body
        TableBody body = null;
        // Starting at 2 skips the separator row, which only supplied the column information.
        for (int i = 2; i < rowLines.size(); i++) {
            SourceLine rowLine = rowLines.get(i);
            SourceSpan rowLineSourceSpan = null;
            // A body row gets a span only when the block has one at the same index as the row.
            if (i < blockSourceSpans.size()) {
                rowLineSourceSpan = blockSourceSpans.get(i);
            }

            List<SourceLine> cells = split(rowLine);
            TableRow row = new TableRow();
            if (rowLineSourceSpan != null) {
                row.addSourceSpan(rowLineSourceSpan);
            }

            for (int j = 0; j < headerSize; j++) {
                // Rows shorter than the header are padded with empty cells, and cells beyond the
                // header's count are ignored.
                SourceLine node = j < cells.size() ? cells.get(j) : SourceLine.of("", null);
                TableCell rowCell = parseCell(node, j, inlineParser);
                row.appendChild(rowCell);
            }

            // The body is created on the first body row, so a table with only header and separator
            // rows has no TableBody.
            if (body == null) {
                body = new TableBody();
                block.appendChild(body);
            }

            body.appendChild(row);
            body.addSourceSpan(rowLineSourceSpan);
        }
    }

    public static class TableCellInfo {
        private final TableCell.Alignment alignment;
        /**
         * Number of dashes and colons in the column's separator cell; ':---' gives 4.
         */
        private final int width;

        public TableCellInfo(TableCell.Alignment alignment, int width) {
            this.alignment = alignment;
            this.width = width;
        }

        public TableCell.Alignment getAlignment() {
            return alignment;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * A colon on the left only gives LEFT, on the right only RIGHT, on both CENTER; with no colon
     * the result is null.
     */
    private static TableCell.Alignment getAlignment(boolean leftColon, boolean rightColon) {
        int colon = leftColon ? 1 : 0;
        colon += rightColon ? 1 : 0;

        if (colon == 1) {
            if (leftColon) {
                return TableCell.Alignment.LEFT;
            }
            if (rightColon) {
                return TableCell.Alignment.RIGHT;
            }
        } else if (colon == 2) {
            return TableCell.Alignment.CENTER;
        }
        return null;
    }

    private TableCell parseCell(SourceLine node, int column, InlineParser inlineParser) {
        TableCell cell = new TableCell();
        SourceSpan sourceSpan = node.getSourceSpan();
        if (sourceSpan != null) {
            cell.addSourceSpan(sourceSpan);
        }
        // Columns beyond the separator's count keep the cell's default alignment and width.
        if (column < columns.size()) {
            TableCellInfo info = columns.get(column);
            cell.setAlignment(info.getAlignment());
            cell.setWidth(info.getWidth());
        }
        CharSequence content = node.getContent();
        // Leading and trailing spaces and tabs are cut before inline parsing; content '  a b '
        // gives start 2 and end 5, so 'a b' is parsed.
        int start = Characters.skipSpaceTab(content, 0, content.length());

        int end = Characters.skipSpaceTabBackwards(content, content.length() - 1, start) + 1;

        SourceLines sourceLines = SourceLines.of(node.substring(start, end));
        inlineParser.parse(sourceLines, cell);
        return cell;
    }

    private static List<TableCellInfo> parseSeparator(CharSequence s) {
        List<TableCellInfo> columns = new ArrayList<>();
        // Counts pipes since the last column; only a column resets it, so two pipes separated just
        // by spaces are also rejected.
        int pipes = 0;
        boolean valid = false;
        int i = 0;

        loop:
        while (i < s.length()) {
            char c = s.charAt(i);
            switch (c) {
                case '|':
                    i++;
                    pipes++;
                    if (pipes > 1) {
                        // More than one adjacent pipe not allowed
                        return null;
                    }
                    // Need at lest one pipe, even for a one column table
                    valid = true;
                    break;
                case '-':
                case ':':
                    if (pipes == 0 && !columns.isEmpty()) {
                        // Need a pipe after the first column (first column doesn't need to start with pipe)
                        return null;
                    }
                    pipes = 0;
                    boolean leftColon = c == ':';
                    boolean rightColon = false;
                    int width = 0;
                    // Width counts each colon and dash; for '| :--- | ---: | :-: |' the columns
                    // are LEFT 4, RIGHT 4 and CENTER 3.
                    if (leftColon) {
                        i++;
                        width++;
                    }
                    boolean seenDash = false;
                    while (i < s.length() && s.charAt(i) == '-') {
                        i++;
                        width++;
                        seenDash = true;
                    }
                    // A colon with no dash after it, as in ':' or '::', invalidates the whole row.
                    if (!seenDash) {
                        return null;
                    }
                    if (i < s.length() && s.charAt(i) == ':') {
                        i++;
                        width++;
                        rightColon = true;
                    }
                    TableCell.Alignment aligment = getAlignment(leftColon, rightColon);
                    columns.add(new TableCellInfo(aligment, width));
                    break;
                case ' ':
                case '\t':
                    i++;
                    break;
                default:
                    return null;
            }
        }

        // A row that has columns but no pipe at all is rejected.
        if (!valid) {
            return null;
        }

        return columns;
    }

    private static List<SourceLine> split(SourceLine line) {
        CharSequence input = line.getContent();

        // A leading pipe is dropped together with trailing spaces and tabs, so the closing pipe
        // stays inside the range and acts as the last delimiter.
        int nonSpace = Characters.skipSpaceTab(input, 0, input.length());

        int start = nonSpace;
        int end = input.length();

        if (input.charAt(start) == '|') {
            start += 1;
            end = Characters.skipSpaceTabBackwards(input, input.length() - 1, start) + 1;
        }

        List<SourceLine> cells = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        int cellStart = start;

        // For '| a | b |' the loop emits ' a ' and ' b ' at the pipes at indexes 4 and 8, leaving
        // nothing for the tail.
        for (int i = start; i < end; i++) {
            char c = input.charAt(i);
            switch (c) {
                case '\\':
                    if (i + 1 < end && input.charAt(i + 1) == '|') {
                        // Pipe is special for table parsing. An escaped pipe doesn't result in a new table cell and
                        // the backslash is removed.
                        sb.append('|');
                        // Skip the pipe
                        i++;
                    } else {
                        sb.append('\\');
                    }
                    break;
                case '|':
                    // The cell text has escapes resolved, while its span comes from the raw slice
                    // between the delimiters.
                    cells.add(SourceLine.of(sb.toString(), line.substring(cellStart, i).getSourceSpan()));
                    sb.setLength(0);
                    cellStart = i + 1;
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }

        // Text after the last pipe becomes a cell only when non-empty, so a closing pipe adds no
        // empty cell, while a row without one keeps its final text.
        if (sb.length() > 0) {
            cells.add(SourceLine.of(sb.toString(), line.substring(cellStart, line.getContent().length()).getSourceSpan()));
        }

        return cells;
    }
}
