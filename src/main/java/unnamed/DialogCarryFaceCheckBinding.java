package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
public final class DialogCarryFaceCheckBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final ImageView ivClose;

    public final ImageView ivLoading;

    public DialogCarryFaceCheckBinding(FrameLayout p0, ImageView p1, ImageView p2) {
        this.rootView = p0;
        this.ivClose = p1;
        this.ivLoading = p2;
    }

    private DialogCarryFaceCheckBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (ImageView) views[0];
        this.ivLoading = (ImageView) views[1];
    }

    @NonNull
    public static DialogCarryFaceCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCarryFaceCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_carry_face_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCarryFaceCheckBinding bind(@NonNull View rootView) {
        Object[] views = new Object[2];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivLoading);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivLoading)));
        }
        return new DialogCarryFaceCheckBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
