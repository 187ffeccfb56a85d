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
public final class FolderItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatTextView count;

    public final AppCompatImageView ivArrow;

    public final AppCompatTextView name;

    public final AppCompatImageView thumbnail;

    public FolderItemBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatImageView p2, AppCompatTextView p3, AppCompatImageView p4) {
        this.rootView = p0;
        this.count = p1;
        this.ivArrow = p2;
        this.name = p3;
        this.thumbnail = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
