package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ClawEditNameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatEditText etName;

    public final AppCompatImageView ivEditNameClose;

    public final AppCompatTextView tvNameCount;

    public final AppCompatTextView tvSave;

    public final FrameLayout flEditNameRoot;

    public ClawEditNameBinding(FrameLayout p0, AppCompatEditText p1, FrameLayout p2, AppCompatImageView p3, AppCompatTextView p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.etName = p1;
        this.ivEditNameClose = p3;
        this.tvNameCount = p4;
        this.tvSave = p5;
        this.flEditNameRoot = p2;
    }

    private ClawEditNameBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.etName = (AppCompatEditText) views[0];
        this.ivEditNameClose = (AppCompatImageView) views[1];
        this.tvNameCount = (AppCompatTextView) views[2];
        this.tvSave = (AppCompatTextView) views[3];
        this.flEditNameRoot = (FrameLayout) views[4];
    }

    @NonNull
    public static ClawEditNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClawEditNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_edit_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawEditNameBinding bind(@NonNull View rootView) {
        Object[] views = new Object[5];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.etName);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etName)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivEditNameClose);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivEditNameClose)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvNameCount);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvNameCount)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvSave);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSave)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.flEditNameRoot);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.flEditNameRoot)));
        }
        return new ClawEditNameBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
