/*
 * Array-backed immutable set that keeps its elements twice: once in order in elements, which backs
 * copying, list views and direct array access, and once in an open-addressed hash table used only
 * by contains. The hash code and size are precomputed and passed in, so the constructor does no
 * work and relies on its arguments agreeing. The shared EMPTY instance uses one zero-length array
 * for both roles.
 */
package unnamed;

public final class ImmutableArraySet extends ImmutableSetBase {
    public static final Object[] EMPTY_ARRAY = null;
    public static final ImmutableArraySet EMPTY;
    /**
     * Elements in iteration order, and only the first size slots are read.
     */
    public final transient Object[] elements;
    /**
     * Precomputed set hash, returned as is by hashCode.
     */
    public final transient int hash;
    /**
     * Hash table probed by contains, where a null slot ends a probe.
     */
    public final transient Object[] table;
    /**
     * Wraps probe positions into the table, since contains masks every index with it.
     */
    public final transient int mask;
    public final transient int size;

    static {
        Object[] empty = new Object[0];
        EMPTY = new ImmutableArraySet(empty, empty, 0, 0, 0);
    }

    public ImmutableArraySet(Object[] elements, Object[] table, int hash, int mask, int size) {
        this.elements = elements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final ImmutableListBase2 asImmutableList() {
        Object[] source = this.elements;
        return ImmutableListBase2.fromArray(this.size, source);
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        Object[] source = this.elements;
        int count = this.size;
        // Copies the first size elements to destination starting at offset and returns the next
        // free index. For offset 2 and size 3 it fills slots 2 to 4 and returns 5.
        System.arraycopy(source, 0, destination, offset, count);
        return offset + count;
    }

    @Override
    public final boolean contains(Object obj) {
        Object[] entries = this.table;
        // Null input and the empty table both answer false without probing.
        if (obj != null && entries.length != 0) {
            // linear probing over the hash table
            int probe = PayHelper.hashOf(obj);
            // Starts from the element's hash, and each miss moves one slot on, wrapped by mask.
            // The loop ends at the first null slot (absent) or an equal element (present).
            while (true) {
                int index = probe & this.mask;
                Object candidate = entries[index];
                if (candidate == null) {
                    return false;
                }
                if (!candidate.equals(obj)) {
                    probe = index + 1;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final Object[] internalArray() {
        // Exposes the backing array itself. With offset 0 and length size, callers read elements
        // directly without copying.
        return this.elements;
    }

    @Override
    public final int internalLength() {
        return this.size;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        // Reported as a full view, matching the zero offset above.
        return false;
    }

    @Override
    public final ReadOnlyIterator listIterator2() {
        return asList().listIterator(0);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
