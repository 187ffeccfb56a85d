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
public final class ItemClawShareLeftBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivSelector;

    public final AppCompatImageView ivShareFold;

    public final ReplyContentBinding content;

    public final View selectOverlay;

    /** The reply content (timeline, media, file cards); the same binding as content. */
    public final ReplyContentBinding layoutItem;

    public ItemClawShareLeftBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, ReplyContentBinding p3, View p4, int p5) {
        this.rootView = p0;
        this.ivSelector = p1;
        this.ivShareFold = p2;
        this.content = p3;
        this.layoutItem = p3;
        this.selectOverlay = p4;
        this.index = p5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
