// Stand-in for the GroupedRecyclerViewAdapter library (com.donkingliang.groupedadapter): a FrameLayout that pins no header.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeaderLayout extends FrameLayout {
    /** Whether a scroll should refresh the sticky header. */
    public boolean f = true;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Refreshes the header area after a scroll; force asks for a new layout pass as well. */
    public void c(boolean force) {
        if (force) {
            requestLayout();
        }
        invalidate();
    }
}
