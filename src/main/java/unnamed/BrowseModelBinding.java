package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class BrowseModelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivGridChoice;

    public final AppCompatImageView ivLinearChoice;

    public final LinearLayout llGridModel;

    public final LinearLayout llLineModel;

    public final LinearLayout llPage;

    public final View contentLayout;

    public final AppCompatImageView ivGridSelected;

    public final AppCompatImageView ivLineSelected;

    public BrowseModelBinding(LinearLayout p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatImageView p3, LinearLayout p4, LinearLayout p5, LinearLayout p6) {
        this.rootView = p0;
        this.ivBack = p1;
        this.ivGridChoice = p2;
        this.ivLinearChoice = p3;
        this.llGridModel = p4;
        this.llLineModel = p5;
        this.llPage = p6;
        this.contentLayout = null;
        this.ivGridSelected = null;
        this.ivLineSelected = null;
    }

    private BrowseModelBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivBack = (AppCompatImageView) views[0];
        this.ivGridChoice = (AppCompatImageView) views[1];
        this.ivLinearChoice = (AppCompatImageView) views[2];
        this.llGridModel = (LinearLayout) views[3];
        this.llLineModel = (LinearLayout) views[4];
        this.llPage = (LinearLayout) views[5];
        this.contentLayout = (View) views[6];
        this.ivGridSelected = (AppCompatImageView) views[7];
        this.ivLineSelected = (AppCompatImageView) views[8];
    }

    @NonNull
    public static BrowseModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowseModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.browse_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrowseModelBinding bind(@NonNull View rootView) {
        Object[] views = new Object[9];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBack)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivGridChoice);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivGridChoice)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivLinearChoice);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivLinearChoice)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.llGridModel);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llGridModel)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.llLineModel);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llLineModel)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.llPage);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llPage)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.contentLayout)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.ivGridSelected);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivGridSelected)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.ivLineSelected);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivLineSelected)));
        }
        return new BrowseModelBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
