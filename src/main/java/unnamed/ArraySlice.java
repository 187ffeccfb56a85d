/*
 * Immutable list view over an array that exposes length entries, entry i being read from slot
 * offset + 2i of the backing array.
 */
package unnamed;

public final class ArraySlice extends ImmutableCollectionBase3 {
    public final transient Object[] elements;
    public final transient int length;
    public final transient int offset;

    public ArraySlice(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        // The bounds check uses length, not the array size; with offset 1 and i 2 the slot read is
        // 5.
        ParcelUtils.checkElementIndex(i, this.length);
        // Reads every second slot, starting at the offset.
        Object element = this.elements[i + i + this.offset];
        // getClass throws NullPointerException for a null slot, so a null entry is never returned.
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
