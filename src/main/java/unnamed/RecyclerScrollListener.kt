/*
 * Asks the fragment, on every scroll event and whatever dx and dy are, whether to load more items.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class RecyclerScrollListener(private val host: UserAssetListFragment2) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        host.loadMoreIfNeeded(recyclerView)
    }
}
