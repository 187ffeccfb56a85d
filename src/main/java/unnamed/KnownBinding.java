package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class KnownBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatTextView tvKnown;

    public final AppCompatTextView tvMessage;

    public final AppCompatTextView tvTitle;

    public KnownBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.tvKnown = p1;
        this.tvMessage = p2;
        this.tvTitle = p3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
