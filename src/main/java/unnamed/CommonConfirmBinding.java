package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CommonConfirmBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvConfirm;

    public final AppCompatTextView tvMessage;

    public final AppCompatTextView tvTitle;

    public CommonConfirmBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.tvCancel = p1;
        this.tvConfirm = p2;
        this.tvMessage = p3;
        this.tvTitle = p4;
    }

    private CommonConfirmBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.tvCancel = (AppCompatTextView) views[0];
        this.tvConfirm = (AppCompatTextView) views[1];
        this.tvMessage = (AppCompatTextView) views[2];
        this.tvTitle = (AppCompatTextView) views[3];
    }

    @NonNull
    public static CommonConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonConfirmBinding bind(@NonNull View rootView) {
        Object[] views = new Object[4];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvConfirm);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvConfirm)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMessage)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
        return new CommonConfirmBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
