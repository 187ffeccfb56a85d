package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class InputViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatEditText edInput;

    public final ConstraintLayout inputBar;

    public final AppCompatImageView ivClear;

    public final AppCompatImageView ivSubmit;

    public final AppCompatImageView ivVoice;

    public final AppCompatImageView ivQCode;

    public InputViewBinding(FrameLayout p0, AppCompatEditText p1, ConstraintLayout p2, AppCompatImageView p3, AppCompatImageView p4, AppCompatImageView p5) {
        this.rootView = p0;
        this.edInput = p1;
        this.inputBar = p2;
        this.ivClear = p3;
        this.ivSubmit = p4;
        this.ivVoice = p5;
        this.ivQCode = null;
    }

    private InputViewBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.edInput = (AppCompatEditText) views[0];
        this.inputBar = (ConstraintLayout) views[1];
        this.ivClear = (AppCompatImageView) views[2];
        this.ivSubmit = (AppCompatImageView) views[3];
        this.ivVoice = (AppCompatImageView) views[4];
        this.ivQCode = (AppCompatImageView) views[5];
    }

    @NonNull
    public static InputViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.input_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputViewBinding bind(@NonNull View rootView) {
        Object[] views = new Object[6];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.edInput);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.edInput)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.inputBar);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.inputBar)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivClear);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClear)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.ivSubmit);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSubmit)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.ivVoice);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivVoice)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.ivQCode);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivQCode)));
        }
        return new InputViewBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
