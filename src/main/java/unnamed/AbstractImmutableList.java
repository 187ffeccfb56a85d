/*
 * A read-only, random-access List base whose subclasses supply only size() and get(i); lookup,
 * equality, hashing, iteration, copying and sub-listing are all built on those two calls. Every
 * mutator throws UnsupportedOperationException. Iteration goes through listIterator(int), which
 * returns the shared empty iterator for an empty list and otherwise a new ImmutableListIterator at
 * the given position. subList returns this, the shared empty list, or an ImmutableSubList view
 * holding an offset and a length. indexOf, lastIndexOf and contains never match null.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class AbstractImmutableList extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Iterator over EmptyImmutableList.INSTANCE, built once in the static block and handed out for
     * every empty list.
     */
    public static final ImmutableListIterator emptyListIterator;

    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * Example with size 5: subList(1, 4) gives ImmutableSubList(this, 1, 3), which is offset 1 and
     * length 3; subList(0, 5) returns this; subList(2, 2) returns the empty list.
     */
    public AbstractImmutableList subList(int i, int i2) {
        CoroutineLauncher.checkPositionIndexes(i, i2, size());
        // After the range check, a span equal to size() can only be 0..size(), so no copy is
        // needed.
        if (i2 - i == size()) {
            return this;
        }
        if (i2 == i) {
            return EmptyImmutableList.INSTANCE;
        }
        return new ImmutableSubList(this, i, i2 - i);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // Indexed comparison is used only when the other list is RandomAccess; otherwise both
        // lists are walked with iterators.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object obj2 = get(i);
                Object obj3 = list.get(i);
                if (obj2 != obj3 && (obj2 == null || !obj2.equals(obj3))) {
                    return false;
                }
            }
            return true;
        }
        IndexedListIterator2 listIterator = listIterator(0);
        Iterator it = list.iterator();
        while (listIterator.hasNext()) {
            if (!it.hasNext()) {
                return false;
            }
            Object next = listIterator.next();
            Object next2 = it.next();
            if (!(next == next2 || (next != null && next.equals(next2)))) {
                return false;
            }
        }
        // The walk must also exhaust the other list, or that list has extra elements and the two
        // are unequal.
        return !it.hasNext();
    }

    public final ImmutableListIterator listIterator(int i) {
        int size = size();
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(CoroutineLauncher.positionIndexMessage(i, size, "index"));
        } else if (isEmpty()) {
            return emptyListIterator;
        } else {
            return new ImmutableListIterator(this, i);
        }
    }

    /**
     * Uses the List contract formula starting at 1: h = 31 * h + element hash. For element hashes
     * 2 and 3: (31 + 2) * 31 + 3 = 1026.
     */
    public final int hashCode() {
        int size = size();
        int i3 = 1;
        for (int i = 0; i < size; i++) {
            i3 = (i3 * 31) + get(i).hashCode();
        }
        return i3;
    }

    /**
     * A null argument returns -1 without scanning; otherwise the first index whose element equals
     * obj is returned.
     */
    public final int indexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    public final Iterator iterator() {
        return listIterator(0);
    }

    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the last index down, so the highest matching index wins.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes the elements into objArr from slot 0 and returns the count. The array needs at least
     * size() slots, or an ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public int copyInto(Object[] objArr) {
        int size = size();
        int i = size;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = get(i2);
        }
        return i;
    }



    public final ListIterator listIterator() {
        return listIterator(0);
    }

    static {
        ImmutableListIterator iterator = new ImmutableListIterator(EmptyImmutableList.INSTANCE, 0);
        emptyListIterator = iterator;
    }
}
