package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemClawModelPopupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView ivLogo;

    public final AppCompatImageView ivSelected;

    public final AppCompatTextView tvMultiplier;

    public final AppCompatTextView tvName;

    public ItemClawModelPopupBinding(ConstraintLayout p0, ConstraintLayout p1, AppCompatImageView p2, AppCompatImageView p3, AppCompatTextView p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.ivLogo = p2;
        this.ivSelected = p3;
        this.tvMultiplier = p4;
        this.tvName = p5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
