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
public final class GenImageNotifyBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    public final AppCompatTextView textView;

    public GenImageNotifyBinding(AppCompatTextView p0, AppCompatTextView p1) {
        this.rootView = p0;
        this.textView = p1;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
