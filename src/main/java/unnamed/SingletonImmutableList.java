/*
 * Immutable set holding exactly one non-null element. Its size is always 1, and membership, hash
 * and text form all come from that element.
 */
package unnamed;

public final class SingletonImmutableList extends ImmutableItemSet {
    public final transient Object element;

    public SingletonImmutableList(Object obj) {
        // Null is rejected up front, so contains, hashCode and toString can call element methods
        // without checks.
        obj.getClass();
        this.element = obj;
    }

    @Override
    public final ImmutableItemList asList() {
        return ImmutableItemList.of(this.element);
    }

    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        // Writes the element at offset i and returns the next free offset, e.g. i = 4 returns 5.
        objArr[i] = this.element;
        return i + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        // Delegates to the element's equals, so contains(null) gives false instead of throwing.
        return this.element.equals(obj);
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }
}
