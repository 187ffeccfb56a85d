package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    public final LinearLayout container;

    public ActivityWebBinding(ScrollView p0, LinearLayout p1) {
        this.rootView = p0;
        this.container = p1;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
