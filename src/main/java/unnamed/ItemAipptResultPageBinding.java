package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemAipptResultPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivPageThumb;

    public final CardView pageCard;

    public final LinearLayout skeletonLayer;

    public ItemAipptResultPageBinding(ConstraintLayout p0, AppCompatImageView p1, CardView p2, LinearLayout p3, int p4) {
        this.rootView = p0;
        this.ivPageThumb = p1;
        this.pageCard = p2;
        this.skeletonLayer = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
