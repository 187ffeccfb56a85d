package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ClawLoadingBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final int index;

    public final RecyclerView recycler;

    public final RecyclerView rvModel;

    public final AppCompatImageView ivLoading;

    public final AppCompatTextView tvMsg;

    public final View frame;

    public final RecyclerView contentView;

    public final NestedScrollView nestedScroll;

    public final AppCompatTextView tvText;

    public final HorizontalScrollView horizontalScroll;

    public ClawLoadingBinding(FrameLayout p0, RecyclerView p1, int p2) {
        this.rootView = p0;
        this.recycler = p1;
        this.index = p2;
        this.frame = p1;
        this.rvModel = null;
        this.ivLoading = null;
        this.tvMsg = null;
        this.contentView = null;
        this.nestedScroll = null;
        this.tvText = null;
        this.horizontalScroll = null;
    }

    public ClawLoadingBinding(CardView p0, RecyclerView p1, int p2) {
        this.rootView = p0;
        this.rvModel = p1;
        this.index = p2;
        this.frame = p1;
        this.recycler = null;
        this.ivLoading = null;
        this.tvMsg = null;
        this.contentView = null;
        this.nestedScroll = null;
        this.tvText = null;
        this.horizontalScroll = null;
    }

    public ClawLoadingBinding(FrameLayout p0, AppCompatImageView p1, AppCompatTextView p2) {
        this.rootView = p0;
        this.ivLoading = p1;
        this.tvMsg = p2;
        this.frame = p1;
        this.tvText = p2;
        this.index = 0;
        this.recycler = null;
        this.rvModel = null;
        this.contentView = null;
        this.nestedScroll = null;
        this.horizontalScroll = null;
    }

    private ClawLoadingBinding(View rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.recycler = (RecyclerView) views[0];
        this.rvModel = (RecyclerView) views[1];
        this.ivLoading = (AppCompatImageView) views[2];
        this.tvMsg = (AppCompatTextView) views[3];
        this.frame = (View) views[4];
        this.contentView = (RecyclerView) views[5];
        this.nestedScroll = (NestedScrollView) views[6];
        this.tvText = (AppCompatTextView) views[7];
        this.horizontalScroll = (HorizontalScrollView) views[8];
    }

    @NonNull
    public static ClawLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClawLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawLoadingBinding bind(@NonNull View rootView) {
        Object[] views = new Object[9];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.recycler);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.rvModel);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvModel)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivLoading);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivLoading)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvMsg);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMsg)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.frame);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.frame)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.contentView);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.contentView)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.nestedScroll);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nestedScroll)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tvText);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvText)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.horizontalScroll);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.horizontalScroll)));
        }
        return new ClawLoadingBinding((View) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
