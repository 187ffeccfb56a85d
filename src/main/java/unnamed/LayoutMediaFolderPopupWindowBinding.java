package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class LayoutMediaFolderPopupWindowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final View container;

    public final View recyclerView;

    public LayoutMediaFolderPopupWindowBinding(FrameLayout p0, View p1, View p2, int p3) {
        this.rootView = p0;
        this.container = p1;
        this.recyclerView = p2;
        this.index = p3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
