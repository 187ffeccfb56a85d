/*
 * Watches a RecyclerView adapter and sets the owning BaseListAdapter's dataChanged flag on every
 * kind of notification: full change, range change with or without payload, insert, remove and
 * move. This class only ever sets the flag to true.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class DataChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BaseListAdapter owner;

    public DataChangeObserver(BaseListAdapter baseListAdapter) {
        this.owner = baseListAdapter;
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        this.owner.dataChanged = true;
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        this.owner.dataChanged = true;
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        this.owner.dataChanged = true;
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        this.owner.dataChanged = true;
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // Payload updates forward to the plain overload, so they set the flag too. The payload
        // itself is ignored.
        onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public final void onChanged() {
        this.owner.dataChanged = true;
    }
}
