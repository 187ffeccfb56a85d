package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class GridSharedBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final View btnGenerateImg;

    public GridSharedBinding(LinearLayout p0, View p1) {
        this.rootView = p0;
        this.btnGenerateImg = p1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
