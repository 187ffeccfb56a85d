package unnamed

import android.view.View

// Shared click listener; kind selects which owner handles the click.
class ClickHandler5(
    val owner: Any,
    val payload: Any,
    val pos: Int,
    val kind: Int,
) : View.OnClickListener {

    // Page click: forwards the position and page to the adapter's page callback.
    constructor(adapter: PageListAdapter2, position: Int, page: SlidesDocPage) :
            this(adapter, page, position, 4)

    /**
     * Each kind expects a fixed owner and payload type. A mismatched pair throws
     * ClassCastException when clicked.
     */
    override fun onClick(v: View?) {
        when (kind) {
            else -> {
                // Covers kind 4 from the page constructor and any other unmatched kind.
                val adapter = owner as PageListAdapter2
                val page = payload as SlidesDocPage
                adapter.onPageClick(pos, page)
            }
        }
    }
}
