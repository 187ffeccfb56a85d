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
public final class NetErrBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    public final ConstraintLayout netErrRoot;

    public NetErrBinding(AppCompatTextView p0, ConstraintLayout p1) {
        this.rootView = p0;
        this.netErrRoot = p1;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
