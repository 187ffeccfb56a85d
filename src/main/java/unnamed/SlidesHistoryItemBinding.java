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
public final class SlidesHistoryItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView ivChoice;

    public final AppCompatImageView ivPpt;

    public final AppCompatTextView tvTime;

    public final AppCompatTextView tvTitle;

    public SlidesHistoryItemBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.ivChoice = p1;
        this.ivPpt = p2;
        this.tvTime = p3;
        this.tvTitle = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
