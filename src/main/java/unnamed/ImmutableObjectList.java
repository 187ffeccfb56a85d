/*
 * Immutable list backed by an array, of which only the first length slots count. EMPTY shares one
 * zero-length array for every empty instance.
 */
package unnamed;

public final class ImmutableObjectList extends ImmutableCollectionBase3 {
    public static final ImmutableObjectList EMPTY;
    public final transient Object[] elements;
    public final transient int length;

    static {
        EMPTY = new ImmutableObjectList(new Object[0], 0);
    }

    /**
     * length must not exceed elements.length, and slots past length are ignored.
     */
    public ImmutableObjectList(final Object[] elements, final int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyInto(final Object[] target) {
        final Object[] elements = this.elements;
        final int length = this.length;
        // Copies to the start of target, which needs at least length slots; the returned count
        // lets callers advance their offset.
        System.arraycopy(elements, 0, target, 0, length);
        return length;
    }

    @Override
    public final int arrayEnd() {
        return this.length;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final Object[] array() {
        return this.elements;
    }

    @Override
    public final Object get(final int index) {
        // The index is checked against length, not the array's capacity, so slots past length stay
        // unreachable.
        ParcelUtils.checkElementIndex(index, this.length);
        final Object o = this.elements[index];
        // getClass() makes a null element throw NullPointerException instead of being returned.
        o.getClass();
        return o;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
