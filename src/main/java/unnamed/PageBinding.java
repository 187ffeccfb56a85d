package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PageBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final AppCompatTextView title;

    public final ConstraintLayout container;

    public final LottieAnimationView header;

    public final RecyclerView body;

    public final AppCompatImageView layout;

    public final TextView footer;

    public final EmptyViewBinding contentView;

    public final NetErrorBinding extraView;

    public final SmartRefreshLayout statusView;

    public PageBinding(View p0) {
        this.rootView = p0;
        this.title = null;
        this.container = null;
        this.header = null;
        this.body = null;
        this.layout = null;
        this.footer = null;
        this.contentView = null;
        this.extraView = null;
        this.statusView = null;
    }

    private PageBinding(View rootView, Object[] views) {
        this.rootView = rootView;
        this.title = (AppCompatTextView) views[0];
        this.container = (ConstraintLayout) views[1];
        this.header = (LottieAnimationView) views[2];
        this.body = (RecyclerView) views[3];
        this.layout = (AppCompatImageView) views[4];
        this.footer = (TextView) views[5];
        this.contentView = EmptyViewBinding.bind((View) views[6]);
        this.extraView = NetErrorBinding.bind((View) views[7]);
        this.statusView = (SmartRefreshLayout) views[8];
    }

    @NonNull
    public static PageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageBinding bind(@NonNull View rootView) {
        Object[] views = new Object[9];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.title);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.container);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.header);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.header)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.body);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.body)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.layout);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.footer);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.footer)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.contentView);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.contentView)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.extraView);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.extraView)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.statusView);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.statusView)));
        }
        return new PageBinding((View) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
