package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView ivBack;

    public final AppCompatTextView tvAppVersion;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvUserId;

    public final AppCompatTextView tvVersion;

    public final AppCompatTextView tvTestAccount;

    public ActivityAboutUsBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.ivBack = p1;
        this.tvAppVersion = p2;
        this.tvTitle = p3;
        this.tvUserId = p4;
        this.tvVersion = null;
        this.tvTestAccount = null;
    }

    private ActivityAboutUsBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivBack = (AppCompatImageView) views[0];
        this.tvAppVersion = (AppCompatTextView) views[1];
        this.tvTitle = (AppCompatTextView) views[2];
        this.tvUserId = (AppCompatTextView) views[3];
        this.tvVersion = (AppCompatTextView) views[4];
        this.tvTestAccount = (AppCompatTextView) views[5];
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View rootView) {
        Object[] views = new Object[6];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvAppVersion);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAppVersion)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvUserId);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvUserId)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvVersion);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvVersion)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.tvTestAccount);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTestAccount)));
        }
        return new ActivityAboutUsBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
