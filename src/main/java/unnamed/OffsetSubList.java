/*
 * A window of size elements of an ImmutableListBase, starting at offset and sharing the source's
 * backing array. Indexes are checked against this window's size, then shifted by offset into the
 * source. A sub-list is requested from the source directly rather than by wrapping this view.
 */
package unnamed;

public final class OffsetSubList extends ImmutableListBase {
    public final ImmutableListBase source;
    public final transient int offset;
    public final transient int size;

    public OffsetSubList(ImmutableListBase source, int offset, int size) {
        this.source = source;
        this.offset = offset;
        this.size = size;
    }

    @Override // unnamed.ImmutableListBase
    public final int arrayEnd() {
        // Bounds are relative to the source's own start. With source start 3, offset 2 and size 4,
        // the window spans backing indexes 5 up to 9, exclusive.
        return this.source.arrayStart() + this.offset + this.size;
    }

    @Override // unnamed.ImmutableListBase
    public final int arrayStart() {
        return this.source.arrayStart() + this.offset;
    }

    @Override // unnamed.ImmutableListBase
    public final Object[] backingArray() {
        return this.source.backingArray();
    }

    @Override // unnamed.ImmutableListBase, java.util.List
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        ImageSaver.checkPositionIndexes(fromIndex, toIndex, this.size);
        int offset = this.offset;
        return this.source.subList(fromIndex + offset, toIndex + offset);
    }

    @Override // java.util.List
    public final Object get(int index) {
        ImageSaver.checkElementIndex(index, this.size);
        return this.source.get(index + this.offset);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.size;
    }
}
