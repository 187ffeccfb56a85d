/*
 * Immutable list over a backing array whose first length slots hold the elements, starting at
 * offset 0 and never a partial view. EMPTY uses a zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class ArrayBackedImmutableList extends ImmutableListBase2 {
    public static final ArrayBackedImmutableList EMPTY = new ArrayBackedImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ArrayBackedImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyInto(int offset, Object[] destination) {
        // Copies the length live elements into destination starting at offset and returns the next
        // free index. For example, offset 2 and length 3 return 5.
        System.arraycopy(elements, 0, destination, offset, length);
        return offset + length;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int getLength() {
        return length;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the array size, so slots past length stay
        // hidden. A null slot throws instead of being returned.
        AppUtils.checkElementIndex(index, length);
        return Objects.requireNonNull(elements[index]);
    }

    @Override
    public final int size() {
        return length;
    }
}
