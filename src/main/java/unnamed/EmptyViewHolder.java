/*
 * RecyclerView holder that wraps a view and binds no data to it.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
  public EmptyViewHolder(View view) {
    super(view);
  }
}
