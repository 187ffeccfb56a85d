/*
 * Collects non-null elements into a growable Object array, where size counts the filled leading
 * slots. Every write path calls ensureCapacity first. It either grows the array through
 * ArrayBuilderBase.newCapacity or, when copyOnWrite is set, clones it before anything is written.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public abstract class ArrayBuilder extends ArrayBuilderBase {
    /**
     * When set, the next ensureCapacity swaps elements for a copy before writing. Both of its
     * branches clear the flag.
     */
    public boolean copyOnWrite;
    public Object[] elements;
    public int size;

    public ArrayBuilder() {
        ChatUtils.checkNonNegative(4, "initialCapacity");
        this.elements = new Object[4];
        this.size = 0;
    }

    public final void addElement(Object obj) {
        // A null throws here, before capacity or size is touched.
        Objects.requireNonNull(obj);
        ensureCapacity(this.size + 1);
        Object[] array = this.elements;
        int index = this.size;
        this.size = index + 1;
        array[index] = obj;
    }

    public final void addAllElements(Object... items) {
        int length = items.length;
        // The items go to CoroutineLauncher.checkElementsNotNull before capacity for the whole
        // batch is reserved at once. They are then copied with a single arraycopy.
        CoroutineLauncher.checkElementsNotNull(length, items);
        ensureCapacity(this.size + length);
        System.arraycopy(items, 0, this.elements, this.size, length);
        this.size += length;
    }

    public ArrayBuilderBase add(Object obj) {
        addElement(obj);
        return this;
    }

    public final ArrayBuilder addAllFrom(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            // Collections presize the array; an ArrayBackedCollection copies straight into
            // elements and returns the new size, and anything else goes through add one by
            // one.
            ensureCapacity(collection.size() + this.size);
            if (collection instanceof ArrayBackedCollection) {
                this.size = ((ArrayBackedCollection) collection).copyInto(this.size, this.elements);
                return this;
            }
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
        return this;
    }

    public void addAllIterable(Iterable iterable) {
        addAllFrom(iterable);
    }

    public final void ensureCapacity(int minCapacity) {
        Object[] array = this.elements;
        if (array.length < minCapacity) {
            // Growing produces a fresh array, which already breaks any sharing, so the flag is
            // cleared without a second copy.
            this.elements = Arrays.copyOf(array, ArrayBuilderBase.newCapacity(array.length, minCapacity));
            this.copyOnWrite = false;
        } else if (this.copyOnWrite) {
            this.elements = (Object[]) array.clone();
            this.copyOnWrite = false;
        }
    }
}
