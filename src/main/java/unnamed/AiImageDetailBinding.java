package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
public final class AiImageDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatImageView ivSwitchState;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvDel;

    public final AppCompatTextView tvReport;

    public final AppCompatTextView tvShared;

    public AiImageDetailBinding(FrameLayout p0, AppCompatImageView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.ivSwitchState = p1;
        this.tvCancel = p2;
        this.tvDel = p3;
        this.tvReport = p4;
        this.tvShared = p5;
    }

    private AiImageDetailBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivSwitchState = (AppCompatImageView) views[0];
        this.tvCancel = (AppCompatTextView) views[1];
        this.tvDel = (AppCompatTextView) views[2];
        this.tvReport = (AppCompatTextView) views[3];
        this.tvShared = (AppCompatTextView) views[4];
    }

    @NonNull
    public static AiImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiImageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ai_image_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiImageDetailBinding bind(@NonNull View rootView) {
        Object[] views = new Object[5];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivSwitchState);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSwitchState)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvDel);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDel)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvReport);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvReport)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvShared);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvShared)));
        }
        return new AiImageDetailBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
