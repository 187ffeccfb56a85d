/*
 * Fail-fast iterator over the slots of a CompactMap, walking indices 0 up to entryCount - 1.
 * currentIndex is -1 once the slots run out, and lastReturnedIndex lets remove() delete the entry
 * returned last. The subclass's kind decides whether keys, entries or values come back. Any change
 * to the map that this iterator did not make, detected through modCount, causes a
 * ConcurrentModificationException.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexedIterator implements Iterator {

    public final CompactMap map;

    public int expectedModCount;

    public int currentIndex;

    public int lastReturnedIndex;

    public IndexedIterator(CompactMap map) {
        this.map = map;
        this.expectedModCount = map.modCount;
        // An empty map starts at -1, so hasNext is false from the start.
        this.currentIndex = map.isEmpty() ? -1 : 0;
        this.lastReturnedIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        if (this.currentIndex >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        int i;
        CompactMap map = this.map;
        // If modCount no longer matches the value taken at construction, iteration fails fast
        // instead of reading shifted slots.
        if (map.modCount == this.expectedModCount) {
            if (hasNext()) {
                int i2 = this.currentIndex;
                this.lastReturnedIndex = i2;
                // The cast means every concrete subclass must be a MapIterator, otherwise next
                // throws ClassCastException.
                MapIterator mapIterator = (MapIterator) this;
                Object obj;
                // The kind selects whether keys, entries or values are returned
                switch (mapIterator.kind) {
                    case 0:
                        obj = mapIterator.owner.keyArray()[i2];
                        break;
                    case 1:
                        obj = new MapEntry(mapIterator.owner, i2);
                        break;
                    default:
                        obj = mapIterator.owner.valueArray()[i2];
                        break;
                }
                // Stepping past the last slot stores -1. For example, with entryCount 3, returning
                // index 2 gives 3, which is at least 3, so currentIndex becomes -1.
                int i3 = this.currentIndex + 1;
                if (i3 >= map.entryCount) {
                    i = -1;
                } else {
                    i = i3;
                }
                this.currentIndex = i;
                return obj;
            }
            throw new NoSuchElementException();
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public final void remove() {
        CompactMap map = this.map;
        if (map.modCount == this.expectedModCount) {
            int i = this.lastReturnedIndex;
            if (i >= 0) {
                // The expected count is raised by 32 before the map's remove, so the next check
                // passes only if that remove raises modCount by the same 32.
                this.expectedModCount += 32;
                Object obj = map.keyArray()[i];
                map.remove(obj);
                // Stepping back makes the next call read the slot just removed again. For example,
                // after index 1 is returned currentIndex is 2, and remove sets it to 1. A value of
                // -1 becomes -2, which still reads as done.
                this.currentIndex--;
                this.lastReturnedIndex = -1;
                return;
            }
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        throw new ConcurrentModificationException();
    }
}
