/*
 * Calls the activity's loadMoreIfNeeded on every scroll callback, in any direction, including
 * callbacks where the distance is zero.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class TalentManageLoadMoreListener(private val target : CarryTalentManageActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        target.loadMoreIfNeeded()
    }
}
