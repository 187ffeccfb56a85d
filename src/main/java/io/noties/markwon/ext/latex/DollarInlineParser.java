/*
 * Parses inline LaTeX math between single or double dollar signs into JLatexMathNode nodes for the
 * commonmark inline parser. The Factory makes '$' the trigger, so tryParse starts with the scanner
 * on that dollar. It then branches on whether a second dollar follows and scans to the matching
 * closing delimiter. It either returns a node ending after that delimiter or declines with
 * ParsedInline.none().
 */
package io.noties.markwon.ext.latex;

import java.util.Collections;
import java.util.Set;

import org.commonmark.parser.beta.InlineContentParser;
import org.commonmark.parser.beta.InlineContentParserFactory;
import org.commonmark.parser.beta.InlineParserState;
import org.commonmark.parser.beta.ParsedInline;
import org.commonmark.parser.beta.Position;
import org.commonmark.parser.beta.Scanner;

public class DollarInlineParser implements InlineContentParser {

    @Override
    public ParsedInline tryParse(InlineParserState scanner) {
        Scanner sc = scanner.scanner();
        // Consumes the opening dollar that triggered this parser.
        sc.next();

        //check for $$ case first
        if (sc.peek() == '$') {
            sc.next();

            Position start = sc.position();
            Position end = null;
            // stop after two consecutive $ or at the end of input
            int dollars = 0;
            char c = '\0';

            // end marks where the current run of dollars began, and any other character resets the
            // run. The dollars == 2 check runs before the next character is handled, so in $$a$$b
            // the scanner stops just before b, with end on the first closing dollar.
            while ((c = sc.peek()) != Scanner.END) {
                if (dollars == 2)
                    break;
                if (c != '$') {
                    end = null;
                    dollars = 0;
                } else {
                    if (end == null)
                        end = sc.position();
                    dollars++;
                }
                sc.next();
            }

            if (start == null || end == null || dollars != 2)
                return ParsedInline.none();

            String content = sc.getSource(start, end).getContent();
            if (!content.trim().isEmpty()) {
                JLatexMathNode node = new JLatexMathNode();
                node.latex(content);
                return ParsedInline.of(node, sc.position());
            }

            return ParsedInline.none();
        }

        Position start = sc.position();
        // find moves the scanner onto the next dollar, so the content is the text between the two;
        // for $x^2$ it is x^2, and next() then consumes the closing dollar.
        int end = sc.find('$');
        if (end == -1) {
            return ParsedInline.none();
        }
        String content = sc.getSource(start, sc.position()).getContent();
        if (!content.trim().isEmpty()) {
            sc.next();
            JLatexMathNode node = new JLatexMathNode();
            node.latex(content);
            return ParsedInline.of(node, sc.position());
        }
        return ParsedInline.none();
    }

    public static class Factory implements InlineContentParserFactory {

        @Override
        public InlineContentParser create() {
            return new DollarInlineParser();
        }

        @Override
        public Set<Character> getTriggerCharacters() {

            return Collections.singleton('$');
        }
    }


}
