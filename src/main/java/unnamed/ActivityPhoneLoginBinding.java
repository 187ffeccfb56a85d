package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
public final class ActivityPhoneLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView back;

    public final ProgressBar progress;

    public final ConstraintLayout toolbar;

    public final AppCompatTextView title;

    public final FrameLayout webContent;

    public ActivityPhoneLoginBinding(ConstraintLayout p0, AppCompatImageView p1, ProgressBar p2, ConstraintLayout p3, AppCompatTextView p4, FrameLayout p5) {
        this.rootView = p0;
        this.back = p1;
        this.progress = p2;
        this.toolbar = p3;
        this.title = p4;
        this.webContent = p5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
