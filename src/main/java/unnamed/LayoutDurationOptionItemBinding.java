package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class LayoutDurationOptionItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    public final int index;

    public final AppCompatTextView textView;

    public LayoutDurationOptionItemBinding(AppCompatTextView p0, AppCompatTextView p1, int p2) {
        this.rootView = p0;
        this.textView = p1;
        this.index = p2;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
