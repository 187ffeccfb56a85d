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

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DebugGoldJumpBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final View startButton;

    public final View targetView;

    public final View img1;

    public DebugGoldJumpBinding(FrameLayout p0, FrameLayout p1, View p2, View p3) {
        this.rootView = p0;
        this.startButton = p2;
        this.targetView = p3;
        this.img1 = p1;
    }

    private DebugGoldJumpBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.startButton = (View) views[0];
        this.targetView = (View) views[1];
        this.img1 = (View) views[2];
    }

    @NonNull
    public static DebugGoldJumpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DebugGoldJumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.debug_gold_jump, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugGoldJumpBinding bind(@NonNull View rootView) {
        Object[] views = new Object[3];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.startButton);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.startButton)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.targetView);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.targetView)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.img1);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img1)));
        }
        return new DebugGoldJumpBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
