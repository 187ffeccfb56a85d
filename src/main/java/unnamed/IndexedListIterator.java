/*
 * Read-only ListIterator over positions 0 to size - 1, with subclasses supplying get(i). A single
 * cursor, index, moves up on next() and down on previous(); nextIndex() is index and
 * previousIndex() is index - 1. add and set always throw UnsupportedOperationException through
 * their reject helpers.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends ReadOnlyIterator implements ListIterator {
    public final int size;
    public int index;

    /**
     * i is the element count and i2 the starting cursor; the start is validated against the count
     * before either is stored.
     */
    public IndexedListIterator(int i, int i2) {
        AppUtils.checkPositionIndex(i2, i);
        size = i;
        index = i2;
    }

    public final void rejectAdd(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final void add(Object obj) {
        rejectAdd(obj);
        // Unreachable, because rejectAdd always throws.
        throw null;
    }

    public abstract Object get(int i);

    public final void rejectSet(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return index < size;
    }

    public final boolean hasPrevious() {
        return index > 0;
    }

    public final Object next() {
        if (hasNext()) {
            int i = index;
            index = i + 1;
            return get(i);
        }
        throw new NoSuchElementException();
    }

    public final int nextIndex() {
        return index;
    }

    /**
     * Example with size 3 and index 3: previous() returns get(2) and leaves index at 2, so a
     * following next() returns that same element again.
     */
    public final Object previous() {
        if (hasPrevious()) {
            int i = index - 1;
            index = i;
            return get(i);
        }
        throw new NoSuchElementException();
    }

    public final int previousIndex() {
        return index - 1;
    }

    public final void set(Object obj) {
        rejectSet(obj);
        throw null;
    }
}
