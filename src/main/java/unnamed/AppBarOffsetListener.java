/*
 * Turns app bar offset changes into two flags on a shared AppBarScrollState: expanded at offset 0
 * and above, collapsed at the end of the scroll range.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AppBarScrollState state;

    public AppBarOffsetListener(AppBarScrollState state) {
        this.state = state;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Offsets fall from 0 toward minus the total scroll range, so with a range of 300 an
        // offset of -300 gives -300 + 300 = 0, which counts as collapsed.
        boolean isAtEnd = verticalOffset + scrollRange <= 0;
        state.isExpanded = verticalOffset >= 0;
        state.isCollapsed = isAtEnd;
    }
}
