package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemUserAssetCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ConstraintLayout coverBox;

    public final AppCompatImageView icVideoPlay;

    public final ShapeableImageView ivCover;

    public final AppCompatImageView ivModelIcon;

    public final AppCompatImageView ivSelect;

    public final View topMask;

    public final TextView tvCornerTag;

    public ItemUserAssetCardBinding(ConstraintLayout p0, ConstraintLayout p1, AppCompatImageView p2, ShapeableImageView p3, AppCompatImageView p4, AppCompatImageView p5, View p6, TextView p7) {
        this.rootView = p0;
        this.coverBox = p1;
        this.icVideoPlay = p2;
        this.ivCover = p3;
        this.ivModelIcon = p4;
        this.ivSelect = p5;
        this.topMask = p6;
        this.tvCornerTag = p7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
