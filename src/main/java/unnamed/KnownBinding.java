package unnamed;

import com.solrodor.kmzs.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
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

    @NonNull
    public static KnownBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_known, null, false));
    }

    @NonNull
    public static KnownBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.tvKnown, R.id.tvMessage, R.id.tvTitle};
        AppCompatTextView[] views = new AppCompatTextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new KnownBinding((FrameLayout) rootView, views[0], views[1], views[2]);
    }
}
