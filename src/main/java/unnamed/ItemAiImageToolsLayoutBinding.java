package unnamed;

import android.view.View;
import android.widget.FrameLayout;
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
public final class ItemAiImageToolsLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final ConstraintLayout clAiImageItem;

    public final AppCompatImageView ivBadge;

    public final AppCompatImageView ivBgImage;

    public final AppCompatTextView tvTitle;

    public ItemAiImageToolsLayoutBinding(FrameLayout p0, ConstraintLayout p1, AppCompatImageView p2, AppCompatImageView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.clAiImageItem = p1;
        this.ivBadge = p2;
        this.ivBgImage = p3;
        this.tvTitle = p4;
        this.index = p5;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
