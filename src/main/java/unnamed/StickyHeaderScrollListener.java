/*
 * Scroll listener for a StickyHeaderLayout: after every scroll, whatever its distance or
 * direction, it calls header.c(false) if header.f is true and otherwise does nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;

public final class StickyHeaderScrollListener extends RecyclerView.OnScrollListener {
    public final StickyHeaderLayout header;

    @Override
    public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
        StickyHeaderLayout header = this.header;
        boolean validateSticky = header.f;
        if (validateSticky) {
            header.c(false);
        }
    }

    public StickyHeaderScrollListener(StickyHeaderLayout header) {
        this.header = header;
    }
}
