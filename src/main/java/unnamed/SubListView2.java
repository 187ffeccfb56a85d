/*
 * A view over the parent's elements from offset to offset + length, sharing the parent's backing
 * array. Indices are checked against length and then shifted by offset before calls are delegated
 * to the parent.
 */
package unnamed;

public final class SubListView2 extends ImmutableCollectionBase3 {
   
   
    public final ImmutableCollectionBase3 parent;
    
    public final transient int offset;
    public final transient int length;

    public SubListView2(ImmutableCollectionBase3 immutableCollectionBase3, int i, int i2) {
        this.parent = immutableCollectionBase3;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final int getEndIndex() {
        // Offsets accumulate through the parent. For example, parent start 2, offset 3 and length
        // 4 give start 5 and end 9.
        return this.parent.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final int getStartIndex() {
        return this.parent.getStartIndex() + this.offset;
    }

    @Override
    public final Object[] getArray() {
        return this.parent.getArray();
    }

    @Override
    public final ImmutableCollectionBase3 subList(int i, int i2) {
        ParcelUtils.checkFromToIndex(i, i2, this.length);
        int i3 = this.offset;
        // The new view is created by the parent with shifted bounds instead of wrapping this one.
        // With offset 3, subList(1, 3) becomes parent.subList(4, 6).
        return this.parent.subList(i + i3, i2 + i3);
    }

    @Override
    public final Object get(int i) {
        // The index is checked against this view's length, so reading past the view throws even
        // when the parent has that element.
        ParcelUtils.checkElementIndex(i, this.length);
        return this.parent.get(i + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
