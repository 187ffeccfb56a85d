/*
 * Click handler bound to one view holder of a grouped adapter: it maps the holder's layout
 * position to a group index and a child index and reports both to the adapter's child click
 * listener.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupChildClickListener implements View.OnClickListener {
    public final BaseGroupAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public GroupChildClickListener(BaseGroupAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int groupPosition;
        BaseGroupAdapter adapter = this.adapter;
        // With no child click listener set, the click is ignored.
        if (adapter.getChildClickListener() != null) {
            RecyclerView.ViewHolder holder = this.holder;
            groupPosition = adapter.getGroupPosition(holder.getLayoutPosition());
            int childPosition = adapter.getChildPosition(groupPosition, holder.getLayoutPosition());
            // Any group or child index outside the adapter's current counts ends the click
            // silently, so a position that no longer matches the data never reaches the listener.
            if (groupPosition < 0 || groupPosition >= adapter.getGroupCount() || childPosition < 0 || childPosition >= adapter.getChildCount(groupPosition)) {
                return;
            }
            ChoiceSelectListener listener = adapter.getChildClickListener();
            ChoiceItemViewHolder choiceItemViewHolder = (ChoiceItemViewHolder) holder;
            listener.onChildClick(adapter, groupPosition, childPosition);
        }
    }
}
