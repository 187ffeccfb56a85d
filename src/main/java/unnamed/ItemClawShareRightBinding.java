package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemClawShareRightBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivSelector;

    public final ShareContentBinding content;

    public final View selectOverlay;

    /** The message content (text and files); the same binding as content. */
    public final ShareContentBinding layoutItem;

    public ItemClawShareRightBinding(ConstraintLayout p0, AppCompatImageView p1, ShareContentBinding p2, View p3, int p4) {
        this.rootView = p0;
        this.ivSelector = p1;
        this.content = p2;
        this.layoutItem = p2;
        this.selectOverlay = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
