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
public final class IndicatorItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final AppCompatTextView textView;

    public final AppCompatTextView messageView;

    public final View constraintRoot;

    public final View body;

    public final View layout;

    public final View footer;

    public IndicatorItemBinding(FrameLayout p0, AppCompatTextView p1, int p2) {
        this.rootView = p0;
        this.textView = p1;
        this.messageView = p1;
        this.index = p2;
        this.constraintRoot = null;
        this.body = null;
        this.layout = null;
        this.footer = null;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
