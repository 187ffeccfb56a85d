/*
 * Yields exactly one value, which may be null, and then reports that it is exhausted.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingletonIterator extends ReadOnlyIterator {
    public boolean consumed;
    public final Object value;

    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Any next() after the first throws NoSuchElementException, as the Iterator contract
        // requires.
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }
}
