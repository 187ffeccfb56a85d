package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talmevan.kitcommon.widget.AppToolbar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityWebFullClientBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final ProgressBar bar;

    public final AppToolbar toolbar;

    public final FrameLayout webContent;

    public final View progress;

    public ActivityWebFullClientBinding(ConstraintLayout p0, ProgressBar p1, AppToolbar p2, FrameLayout p3, int p4) {
        this.rootView = p0;
        this.bar = p1;
        this.toolbar = p2;
        this.webContent = p3;
        this.index = p4;
        this.progress = p1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
