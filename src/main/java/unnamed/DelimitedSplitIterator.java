/*
 * Lazily splits a character sequence into trimmed pieces, working one piece ahead. Both hasNext
 * and next call advance, which scans from searchPos to the next separator, trims both ends with
 * the trimmer, and parks the piece in current until next takes it. The limit caps how many pieces
 * are produced, and the last piece takes the rest of the input.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class DelimitedSplitIterator implements Iterator {
    public final CharClassMatcher trimmer;
    public final boolean omitEmpty;
    public final CharSequence sequence;
    public int limit;
    public String current;
    public int state = 2;
    /**
     * Where the next separator search starts. It becomes -1 once the last piece has been cut.
     */
    public int searchPos = 0;

    public DelimitedSplitIterator(SplitOptions options, CharSequence input) {
        CharClassMatcher matcher = options.trimmer;
        this.trimmer = matcher;
        this.omitEmpty = false;
        this.limit = options.limit;
        this.sequence = input;
    }

    public final boolean advance() {
        boolean result;
        int currentState = this.state;
        // State 4 is held while a scan runs, so re-entering advance, or calling it after a scan
        // threw, fails here.
        if (currentState == 4) {
            throw new IllegalStateException();
        }
        // Index 0 answers true and index 2 answers false, both without scanning. Any other index
        // computes the next piece.
        int stateIndex = StringUtils.ordinalOf(currentState);
        if (stateIndex == 0) {
            result = true;
        } else if (stateIndex == 2) {
            result = false;
        } else {
            this.state = 4;
            int start = this.searchPos;
            String next = null;
            while (true) {
                int from = this.searchPos;
                if (from == -1) {
                    this.state = 3;
                    break;
                } else {
                    // Subclasses must be CharSplitIterator, because the separator search uses its
                    // strategy's matcher.
                    CharSplitIterator iterator = (CharSplitIterator) this;
                    int end = ((CharClassMatcher) iterator.strategy.separatorMatcher).indexIn(iterator.sequence, from);
                    CharSequence charSequence = this.sequence;
                    if (end == -1) {
                        end = charSequence.length();
                        this.searchPos = -1;
                    } else {
                        this.searchPos = end + 1;
                    }
                    int nextPos = this.searchPos;
                    // If the search position did not move past the piece start, step one char
                    // forward so the loop always progresses. Stepping past the length ends the
                    // input.
                    if (nextPos == start) {
                        int bumped = nextPos + 1;
                        this.searchPos = bumped;
                        if (bumped > charSequence.length()) {
                            this.searchPos = -1;
                        }
                    } else {
                        CharClassMatcher matcher;
                        while (true) {
                            matcher = this.trimmer;
                            if (start >= end || !matcher.matches(charSequence.charAt(start))) {
                                break;
                            }
                            start++;
                        }
                        // Example with a comma separator and a whitespace trimmer on " a , b": the
                        // first scan finds the comma at 3, trims start to 1 and end to 2, and
                        // gives "a". The next call gives "b".
                        while (end > start && matcher.matches(charSequence.charAt(end - 1))) {
                            end--;
                        }
                        if (!this.omitEmpty || start != end) {
                            int remaining = this.limit;
                            // At limit 1 the piece takes the rest of the input, so limit 2 on
                            // "a,b,c" gives "a" and then "b,c".
                            if (remaining == 1) {
                                end = charSequence.length();
                                this.searchPos = -1;
                                while (end > start && matcher.matches(charSequence.charAt(end - 1))) {
                                    end--;
                                }
                            } else {
                                this.limit = remaining - 1;
                            }
                            next = charSequence.subSequence(start, end).toString();
                            break;
                        } else {
                            start = this.searchPos;
                        }
                    }
                }
            }
            this.current = next;
            if (this.state != 3) {
                this.state = 1;
                return true;
            }
            return false;
        }
        return result;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return nextValue();
    }

    /**
     * After taking the piece, state is reset to 2 so the next call scans again. When there is no
     * piece, this throws NoSuchElementException.
     */
    public final Object nextValue() {
        if (advance()) {
            this.state = 2;
            String str = this.current;
            this.current = null;
            return str;
        }
        throw new NoSuchElementException();
    }

    public final void unsupportedOperation() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return advance();
    }

    @Override // java.util.Iterator
    public final void remove() {
        unsupportedOperation();
        throw null;
    }
}
