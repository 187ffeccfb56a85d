package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class LayoutGuideThreeItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatTextView describe;

    public final AppCompatTextView title;

    public LayoutGuideThreeItemBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.describe = p1;
        this.title = p2;
        this.index = p3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
