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
public final class GoodReviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatImageView ivClose;

    public final AppCompatTextView tvComplain;

    public final AppCompatTextView tvPraise;

    public GoodReviewBinding(FrameLayout p0, AppCompatImageView p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.ivClose = p1;
        this.tvComplain = p2;
        this.tvPraise = p3;
    }

    private GoodReviewBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (AppCompatImageView) views[0];
        this.tvComplain = (AppCompatTextView) views[1];
        this.tvPraise = (AppCompatTextView) views[2];
    }

    @NonNull
    public static GoodReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoodReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.good_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoodReviewBinding bind(@NonNull View rootView) {
        Object[] views = new Object[3];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvComplain);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvComplain)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvPraise);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPraise)));
        }
        return new GoodReviewBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
