package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.widget.ShimmerLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ScriptSkeletonBinding implements ViewBinding {
    @NonNull
    public final ShimmerLayout rootView;

    public ScriptSkeletonBinding(ShimmerLayout p0) {
        this.rootView = p0;
    }

    @Override
    @NonNull
    public ShimmerLayout getRoot() {
        return rootView;
    }
}
