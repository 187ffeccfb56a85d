/*
 * Forwards every scroll of the list to FragmentHost.onListScrolled after the base listener has
 * handled it.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollListener2(private val host:FragmentHost) : RecyclerView.OnScrollListener(){
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        host.onListScrolled(recyclerView)
    }
}
