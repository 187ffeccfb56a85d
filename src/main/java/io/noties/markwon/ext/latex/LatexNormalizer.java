/*
 * Rewrites LaTeX source before rendering. normalize first turns \xlongequabl into \xlongequal and
 * then replaces each \xlongequal{arg} with \xrightarrow{arg}. Finally it turns each \text{...}
 * holding only ASCII letters, digits, spaces and simple punctuation into \mathrm{...}. This order
 * lets the xlongequal step unwrap a \text argument before the last pass sees it.
 */
package io.noties.markwon.ext.latex;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.GeneralHelpers;

final class LatexNormalizer {

    private static final String XLONGEQUAL = "\\xlongequal";
    private static final Pattern ASCII_TEXT_PATTERN = Pattern.compile("\\\\text\\{([A-Za-z0-9+*/=,.\\s-]+)\\}");

    private LatexNormalizer() {
    }

    @NonNull
    public static String normalize(@NonNull String latex) {
        final String normalized = latex.replace("\\xlongequabl", XLONGEQUAL);
        final String withXlongequal = normalizeXlongequal(normalized);
        return normalizeAsciiText(withXlongequal);
    }

    @NonNull
    private static String normalizeAsciiText(@NonNull String latex) {
        final Matcher matcher = ASCII_TEXT_PATTERN.matcher(latex);
        final StringBuffer result = new StringBuffer(latex.length());

        while (matcher.find()) {
            final String replacement = "\\mathrm{" + matcher.group(1) + "}";
            // quoteReplacement stops appendReplacement from reading the backslash in \mathrm as an
            // escape; for example, \text{km/h} becomes \mathrm{km/h}.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    @NonNull
    private static String normalizeXlongequal(@NonNull String latex) {
        final StringBuilder result = new StringBuilder(latex.length());
        int index = 0;

        while (index < latex.length()) {
            final int commandIndex = latex.indexOf(XLONGEQUAL, index);
            if (commandIndex < 0) {
                result.append(latex, index, latex.length());
                break;
            }

            result.append(latex, index, commandIndex);
            int cursor = commandIndex + XLONGEQUAL.length();

            // A command not directly followed by an opening brace, such as a bare \xlongequal, is
            // copied unchanged and scanning continues after it.
            if (cursor >= latex.length() || latex.charAt(cursor) != '{') {
                result.append(XLONGEQUAL);
                index = commandIndex + XLONGEQUAL.length();
                continue;
            }

            final int closingIndex = findMatchingBrace(latex, cursor);
            // Without a matching closing brace, the rest of the input is copied verbatim.
            if (closingIndex < 0) {
                result.append(latex, commandIndex, latex.length());
                break;
            }

            // For \xlongequal{ x } the trimmed argument is x, giving \xrightarrow{x}.
            final String rawArgument = latex.substring(cursor + 1, closingIndex).trim();
            final String argument = unwrapTextCommand(rawArgument);

            result.append("\\xrightarrow{").append(argument).append('}');
            index = closingIndex + 1;
        }

        return result.toString();
    }

    /**
     * Returns the index of the brace that brings the depth back to zero, or -1. A backslash skips
     * the next character, so \{ and \} do not count. For {a{b}c} starting at 0, the result is 6.
     */
    private static int findMatchingBrace(@NonNull String input, int openingBraceIndex) {
        int depth = 0;
        for (int i = openingBraceIndex; i < input.length(); i++) {
            final char ch = input.charAt(i);
            if (ch == '\\') {
                i++;
                continue;
            }
            if (ch == '{') {
                depth++;
            } else if (ch == '}') {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    @NonNull
    private static String unwrapTextCommand(@NonNull String value) {
        if (!value.startsWith("\\text{") || !value.endsWith("}")) {
            return value;
        }

        // Passes the lengths of the closing brace (1) and of the \text{ prefix (6).
        return GeneralHelpers.trimSuffix(value, 1, 6);
    }
}
