package unnamed;

import android.view.View;
import android.widget.LinearLayout;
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
public final class MultiLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final ConstraintLayout rootLayout;

    public final LinearLayout llModels;

    public final AppCompatTextView tvBtnChoice;

    public final AppCompatTextView tvGroupModelDetail;

    public final AppCompatTextView tvGroupName;

    public MultiLayoutBinding(ConstraintLayout p0, ConstraintLayout p1, LinearLayout p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5, int p6) {
        this.rootView = p0;
        this.rootLayout = p1;
        this.llModels = p2;
        this.tvBtnChoice = p3;
        this.tvGroupModelDetail = p4;
        this.tvGroupName = p5;
        this.index = p6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
