/*
 * Parses LaTeX display math fenced by "\[" and "\]" into a JLatexMathBlock for the commonmark
 * parser. The factory checks each trimmed line: a "\[ ... \]" line makes a parser that already
 * holds its inner text and is finished, while a bare "\[" line opens a parser. The open parser
 * then gathers the following lines in tryContinue until one ends with "\]". closeBlock hands the
 * gathered text to the block.
 */
package io.noties.markwon.ext.latex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Block;
import org.commonmark.parser.SourceLine;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

public class MathBlockParser extends AbstractBlockParser {

    /**
     * Group 1 greedily captures everything before the last backslash-bracket, and trailing
     * whitespace after the fence is allowed.
     */
    private static final Pattern END_PATTERN = Pattern.compile("(.*)\\\\\\]\\s*$");
    private static final String START_FENCE = "\\[";
    private static final String END_FENCE = "\\]";


    private final JLatexMathBlock block;
    private final StringBuilder content;
    private boolean isFinished;

    /**
     * Used for the one-line form; isFinished makes the first tryContinue end the block without
     * consuming the next line.
     */
    public MathBlockParser(String content) {
        this.block = new JLatexMathBlock();
        this.content = new StringBuilder();
        this.content.append(content);
        this.isFinished = true;
    }

    public MathBlockParser() {
        this.block = new JLatexMathBlock();
        this.content = new StringBuilder();
        this.isFinished = false;
    }

    /**
     * Lines are joined with newlines, so "a" then "b\]" gives "a\nb". While content is still
     * empty, an empty line adds nothing and no separator.
     */
    private void appendContent(String text) {
        if (content.length() > 0)
            content.append('\n');

        content.append(text);
    }

    @Override
    public void addLine(SourceLine line) {
        super.addLine(line);
    }

    @Override
    public Block getBlock() {
        return this.block;
    }

    @Override
    public BlockContinue tryContinue(ParserState state) {

        if (this.isFinished) return BlockContinue.finished();

        final CharSequence lineContent = state.getLine().getContent();
        Matcher matcher = END_PATTERN.matcher(lineContent);

        // The text before the final "\]" on the line is kept as the last line of content.
        if (matcher.find()) {
            appendContent(matcher.group(1));
            return BlockContinue.finished();
        } else {
            appendContent(lineContent.toString());
            // the block stays open until a line ending with the closing fence
            return BlockContinue.atIndex(state.getIndex());
        }
    }

    @Override
    public void closeBlock() {
        this.block.latex(this.content.toString());
    }

    public static class Factory extends AbstractBlockParserFactory {

        @Override
        public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
            final CharSequence cs = state.getLine().getContent();
            String currentLine = cs.toString().trim();

            // The length check rejects "\[\]" (4 chars, not more than 4); "\[x\]" (5 chars) yields
            // content "x".
            if (currentLine.startsWith(START_FENCE)
                    && currentLine.endsWith(END_FENCE)
                    && currentLine.length() > (START_FENCE.length() + END_FENCE.length()) )
            {
                currentLine = currentLine.substring(START_FENCE.length(), currentLine.length() - END_FENCE.length());

                // Starting at the line's full length consumes the whole line, fences included.
                return BlockStart.of(new MathBlockParser(currentLine.trim())).atIndex(cs.length());
            } else if (currentLine.equals(START_FENCE) ) {
                // A bare "\[" starts with empty content.
                return BlockStart.of(new MathBlockParser()).atIndex(cs.length());
            } else {
                return BlockStart.none();
            }

        }
    }
}
