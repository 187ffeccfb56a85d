/*
 * Filtering iterator that looks one element ahead: hasNext pulls from the wrapped iterator until
 * an element passes the filter and parks it in peeked, and next hands that element out. The state
 * field drives this: after a search, 1 means an element is buffered and 3 means the source is
 * exhausted, next sets 2 so the following hasNext searches again, and 4 marks a search in
 * progress. The search casts this object to IteratorWrapper2 and reads its mode, source and
 * iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractLookaheadIterator extends ReadOnlyIterator {
    public Object peeked;
    public int state = 2;

    @Override
    public final boolean hasNext() {
        int i = this.state;
        if (i != 4) {
            // The result of StringUtils.decrementOrThrow picks the branch: 0 answers true at once,
            // 2 answers false at once, and any other value starts a search.
            int decrementOrThrow = StringUtils.decrementOrThrow(i);
            if (decrementOrThrow != 0) {
                if (decrementOrThrow != 2) {
                    // Marks the search as running, so a nested hasNext call, for example from
                    // inside the filter, throws IllegalStateException instead of recursing.
                    this.state = 4;
                    IteratorWrapper2 iteratorWrapper2 = (IteratorWrapper2) this;
                    int mode = iteratorWrapper2.mode;
                    Object source = iteratorWrapper2.source;
                    Iterator iterator = iteratorWrapper2.iterator;
                    Object found = null;
                    Object next;
                    // Skips elements until one passes the filter; state 3 marks the end.
                    search:
                    switch (mode) {
                        // Mode 0 tests each element with ElementFilter.apply; every other mode
                        // keeps an element only if CollectionFilter.elements contains it.
                        case 0:
                            do {
                                if (!iterator.hasNext()) {
                                    iteratorWrapper2.state = 3;
                                    break search;
                                }
                                next = iterator.next();
                            } while (!((ElementFilter) source).apply(next));
                            found = next;
                            break;
                        default:
                            do {
                                if (!iterator.hasNext()) {
                                    iteratorWrapper2.state = 3;
                                    break search;
                                }
                                next = iterator.next();
                            } while (!((CollectionFilter) source).elements.contains(next));
                            found = next;
                            break;
                    }
                    // peeked is null when the source ran dry; state 3 was written through the same
                    // object, so the check below sees it, while a match leaves state at 4 and
                    // turns it into 1.
                    this.peeked = found;
                    if (this.state != 3) {
                        this.state = 1;
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }
        throw new IllegalStateException();
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Resets to 2 so the next hasNext searches again, and nulls peeked so the buffer drops
            // its reference to the returned element.
            this.state = 2;
            Object result = this.peeked;
            this.peeked = null;
            return result;
        }
        throw new NoSuchElementException();
    }
}
