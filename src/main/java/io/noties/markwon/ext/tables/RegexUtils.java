/*
 * Turns a GFM pipe table that was flattened onto one line back into one string per row, so the
 * single-line table parser can treat them as header, separator and body lines.
 * splitFlattenedTableRows cuts the text at unescaped pipes. It then uses isSeparatorCell to find
 * the first run of separator cells and takes that run's length as the column count for regrouping
 * the fragments. replacePipesWithNewline is a regex-only variant that breaks rows wherever two
 * pipes are separated only by spaces or tabs.
 */
package io.noties.markwon.ext.tables;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;

public class RegexUtils {

    /**
     * A separator cell is, after trimming, one or more dashes with an optional colon at either
     * end; ':--', '---:' and ':-:' match, while ':', '::' and ':-a' do not.
     */
    private static boolean isSeparatorCell(String cell) {
        if (cell == null) {
            return false;
        }

        String value = cell.trim();
        if (value.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = value.length();
        if (value.charAt(start) == ':') {
            start++;
        }
        if (value.charAt(end - 1) == ':') {
            end--;
        }
        if (start >= end) {
            return false;
        }

        for (int i = start; i < end; i++) {
            if (value.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * 表格解析请使用 {@link #splitFlattenedTableRows(String)}。
     */
    @Deprecated
    public static String replacePipesWithNewline(String input) {
        if (input == null) {
            return null;
        }
        // For example '| a | | b |' becomes '| a \n| b |'.
        return input.replaceAll("\\|[ \t]*\\|", "\n|");
    }

    /**
     * 把压成单行的 GFM 表按分隔行的列数拆回多行；转义管道 {@code \|} 不作为单元格边界。
     * 拆出的行少于两行时返回空列表。
     */
    public static List<String> splitFlattenedTableRows(String input) {
        List<String> result = new ArrayList<>();
        if (input == null) {
            return result;
        }

        String text = input.trim();
        if (text.isEmpty() || text.indexOf('|') < 0) {
            return result;
        }

        List<String> cells = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The escaped pipe stays in the fragment with its backslash, so the later cell split
            // can still unescape it instead of cutting there.
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == '|') {
                current.append("\\|");
                i++;
                continue;
            }
            if (c == '|') {
                cells.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        cells.add(current.toString());

        // 去掉首尾空片段（正常管道表 leading/trailing `|` 会产生）
        if (!cells.isEmpty() && cells.get(0).trim().isEmpty()) {
            cells.remove(0);
        }
        if (!cells.isEmpty() && ((String) StringUtils.INSTANCE.getFromEnd(cells, 1)).trim().isEmpty()) {
            cells.remove(cells.size() - 1);
        }

        if (cells.isEmpty()) {
            return result;
        }

        // 列数取第一组连续分隔单元格的个数
        int columnCount = 0;
        for (int i = 0; i < cells.size(); i++) {
            if (!isSeparatorCell(cells.get(i))) {
                continue;
            }
            // For '| a | b | | --- | --- | | 1 | 2 |' the fragments left after dropping the empty
            // ends are ' a ', ' b ', ' ', ' --- ', ' --- ', ' ', ' 1 ', ' 2 '; the run starting at
            // index 3 gives two columns.
            while (i + columnCount < cells.size()
                    && isSeparatorCell(cells.get(i + columnCount))) {
                columnCount++;
            }
            break;
        }

        if (columnCount < 1) {
            return result;
        }

        for (int i = 0; i < cells.size(); ) {
            int end = Math.min(i + columnCount, cells.size());
            // A trailing group with fewer than columnCount fragments is dropped; in the example
            // the groups give '| a | b |', '| --- | --- |' and '| 1 | 2 |', with the blank
            // fragments between them skipped.
            if (end - i == columnCount) {
                StringBuilder row = new StringBuilder("|");
                for (int j = i; j < end; j++) {
                    row.append(cells.get(j)).append('|');
                }
                result.add(row.toString());
            }
            i = end;
            // 跳过行与行之间的一个空片段
            if (i < cells.size() && cells.get(i).trim().isEmpty()) {
                i++;
            }
        }

        if (result.size() < 2) {
            result.clear();
        }
        return result;
    }

}
