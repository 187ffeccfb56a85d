package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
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
public final class DialogCarryAuthBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final TextView btnKnown;

    public DialogCarryAuthBinding(FrameLayout p0, TextView p1) {
        this.rootView = p0;
        this.btnKnown = p1;
    }

    private DialogCarryAuthBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.btnKnown = (TextView) views[0];
    }

    @NonNull
    public static DialogCarryAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCarryAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_carry_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCarryAuthBinding bind(@NonNull View rootView) {
        Object[] views = new Object[1];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.btnKnown);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnKnown)));
        }
        return new DialogCarryAuthBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
