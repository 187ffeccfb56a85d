/*
 * Mutable cursor for a layout pass: the space still available, the current flex line and item
 * position, offsets, and the item and layout directions; callers read and write the public fields
 * directly.
 */
package unnamed;

public final class LayoutState {
    public boolean preLayout;
    public int flexLinePosition;
    public int available;
    public int position;
    public int offset;
    public int scrollingOffset;
    public int lastScrollDelta;
    public int itemDirection;
    public int layoutDirection;
    public boolean infinite;

    /**
     * preLayout and infinite are left out of the output, and the labels carry an m prefix the
     * fields lack.
     */
    @Override
    public String toString() {
        return "LayoutState{"
                + "mAvailable="
                + available
                + ", mFlexLinePosition="
                + flexLinePosition
                + ", mPosition="
                + position
                + ", mOffset="
                + offset
                + ", mScrollingOffset="
                + scrollingOffset
                + ", mLastScrollDelta="
                + lastScrollDelta
                + ", mItemDirection="
                + itemDirection
                + ", mLayoutDirection="
                + layoutDirection
                + '}';
    }
}
