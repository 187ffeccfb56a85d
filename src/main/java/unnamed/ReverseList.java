/*
 * Read-only list that shows another immutable list in reverse order without copying it. Every
 * position is mapped as size - 1 - i onto the forward list, and reverse() gives back the forward
 * list, so reversing twice adds no new wrapper.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReverseList extends ImmutableListBase2 {

    public final transient ImmutableListBase2 forward;

    public ReverseList(ImmutableListBase2 immutableListBase2) {
        this.forward = immutableListBase2;
    }

    @Override
    public final ImmutableListBase2 subList(int i, int i2) {
        ImmutableListBase2 immutableListBase2 = this.forward;
        AppUtils.checkPositionIndexes(i, i2, immutableListBase2.size());
        // Reversed range [i, i2) maps to forward range [size - i2, size - i), which is then
        // reversed. With size 5, subList(1, 3) takes forward[2..4) and yields forward[3],
        // forward[2].
        return immutableListBase2.subList(immutableListBase2.size() - i2, immutableListBase2.size() - i).reverse();
    }

    @Override
    public final ImmutableListBase2 reverse() {
        // Returns the wrapped list itself instead of wrapping this one again.
        return this.forward;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.forward.contains(obj);
    }

    @Override
    public final int indexOf(Object obj) {
        ImmutableListBase2 immutableListBase2 = this.forward;
        // The first match in reverse order is the last match going forward. With size 5 and a
        // forward lastIndexOf of 3, the result is 5 - 1 - 3 = 1; the forward -1 passes through
        // unchanged.
        int lastIndexOf = immutableListBase2.lastIndexOf(obj);
        if (lastIndexOf >= 0) {
            return immutableListBase2.size() - 1 - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        ImmutableListBase2 immutableListBase2 = this.forward;
        int indexOf = immutableListBase2.indexOf(obj);
        if (indexOf >= 0) {
            return immutableListBase2.size() - 1 - indexOf;
        }
        return -1;
    }

    @Override
    public final boolean isPartialView() {
        return this.forward.isPartialView();
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.forward.size();
    }

    @Override
    public final Object get(int i) {
        ImmutableListBase2 immutableListBase2 = this.forward;
        AppUtils.checkElementIndex(i, immutableListBase2.size());
        // The index is checked against the size first. Then, for example, get(0) in a list of 5
        // reads forward.get(4).
        return immutableListBase2.get((immutableListBase2.size() - 1) - i);
    }
}
