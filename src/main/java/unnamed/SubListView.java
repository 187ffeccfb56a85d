/*
 * List iterator over an immutable list. The base receives the list's size and the given start
 * index, and each element is read through the list's get.
 */
package unnamed;

public final class SubListView extends IndexedListIterator {
    public final ImmutableListBase2 source;

    public SubListView(int i, ImmutableListBase2 immutableList) {
        super(immutableList.size(), i);
        this.source = immutableList;
    }

    @Override
    public final Object get(int i) {
        return this.source.get(i);
    }
}
