package unnamed

import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView

/** A row of the outline page list; holds the draft watchers its edit fields carry while editing. */
class PageViewHolder(val adapter: PageListAdapter, val binding: PageEditItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var titleWatcher: TextWatcher? = null
    var pointsWatcher: TextWatcher? = null
}
