/*
 * Bidirectional list iterator over an indexed source. A cursor between 0 and size moves one step
 * on each next or previous, and subclasses supply elementAt for the index stepped over.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator2 extends BaseIterator {
    public final int size;
    public int position;

    public IndexedListIterator2(int size, int position) {
        super(2);
        // A position equal to size is allowed and places the cursor past the last element.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException(CoroutineLauncher.indexOutOfBoundsMessage(position, size, "index"));
        }
        this.size = size;
        this.position = position;
    }

    public abstract Object elementAt(int index);

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = this.position;
        this.position = index + 1;
        return elementAt(index);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back before reading, so next followed by previous returns the same element: with
        // size 3 at position 3, previous returns elementAt(2) and leaves the position at 2.
        int index = this.position - 1;
        this.position = index;
        return elementAt(index);
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
}
