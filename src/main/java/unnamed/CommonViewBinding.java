package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.SharedRoundImageView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CommonViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final View viewMasker;

    public final SharedRoundImageView image;

    public CommonViewBinding(FrameLayout p0, View p1, int p2) {
        this.rootView = p0;
        this.viewMasker = p1;
        this.index = p2;
        this.image = null;
    }

    private CommonViewBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.viewMasker = (View) views[0];
        this.image = (SharedRoundImageView) views[1];
    }

    @NonNull
    public static CommonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflated with [parent]'s layout params and not attached: the caller adds the root itself. */
    @NonNull
    public static CommonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static CommonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewBinding bind(@NonNull View rootView) {
        Object[] views = new Object[2];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.viewMasker);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewMasker)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.image);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));
        }
        return new CommonViewBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
