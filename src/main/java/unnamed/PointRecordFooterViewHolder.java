/*
 * Wraps a given view as a RecyclerView row holder with no binding logic.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PointRecordFooterViewHolder extends RecyclerView.ViewHolder {
    public PointRecordFooterViewHolder(View view) {
        super(view);
    }
}
