package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds no fields or behaviour. It only wraps the given item view.
 */
public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public ItemViewHolder2(View view) {
        super(view);
    }
}
