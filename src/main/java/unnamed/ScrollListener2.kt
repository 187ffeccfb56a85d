package unnamed

import androidx.recyclerview.widget.RecyclerView

class ScrollListener2(private val target : CarryTalentManageActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Runs on every scroll callback, in either direction, even when dy is zero.
        target.loadMoreIfNeeded()
    }
}
