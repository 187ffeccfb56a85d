package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.ShimmerTextView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PageEditItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final LinearLayoutCompat contentBox;

    public final FrameLayout itemLoadingLayout;

    public final AppCompatImageView ivDownvote;

    public final LottieAnimationView ivUpvote;

    public final LinearLayout loadingAnalyzing;

    public final NestedScrollView scrollAnswer;

    public final AppCompatTextView tvBottomHint;

    public final AppCompatTextView tvItemLoading;

    public final ShimmerTextView tvItemThinking;

    public final LinearLayoutCompat voteArea;

    public final AppCompatTextView tvPageNumber;

    public final AppCompatTextView tvPageTitle;

    public final AppCompatTextView tvPagePoints;

    public final View btnEdit;

    public final View editArea;

    public final View btnDelete;

    public final EditText etPageTitle;

    public final EditText etPagePoints;

    public final AppCompatImageView ivDragHandle;

    public PageEditItemBinding(FrameLayout p0, LinearLayoutCompat p1, FrameLayout p2, AppCompatImageView p3, LottieAnimationView p4, LinearLayout p5, NestedScrollView p6, AppCompatTextView p7, AppCompatTextView p8, ShimmerTextView p9, LinearLayoutCompat p10) {
        this.rootView = p0;
        this.contentBox = p1;
        this.itemLoadingLayout = p2;
        this.ivDownvote = p3;
        this.ivUpvote = p4;
        this.loadingAnalyzing = p5;
        this.scrollAnswer = p6;
        this.tvBottomHint = p7;
        this.tvItemLoading = p8;
        this.tvItemThinking = p9;
        this.voteArea = p10;
        this.tvPageNumber = null;
        this.tvPageTitle = null;
        this.tvPagePoints = null;
        this.btnEdit = null;
        this.editArea = null;
        this.btnDelete = null;
        this.etPageTitle = null;
        this.etPagePoints = null;
        this.ivDragHandle = null;
    }

    private PageEditItemBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.contentBox = (LinearLayoutCompat) views[0];
        this.itemLoadingLayout = (FrameLayout) views[1];
        this.ivDownvote = (AppCompatImageView) views[2];
        this.ivUpvote = (LottieAnimationView) views[3];
        this.loadingAnalyzing = (LinearLayout) views[4];
        this.scrollAnswer = (NestedScrollView) views[5];
        this.tvBottomHint = (AppCompatTextView) views[6];
        this.tvItemLoading = (AppCompatTextView) views[7];
        this.tvItemThinking = (ShimmerTextView) views[8];
        this.voteArea = (LinearLayoutCompat) views[9];
        this.tvPageNumber = (AppCompatTextView) views[10];
        this.tvPageTitle = (AppCompatTextView) views[11];
        this.tvPagePoints = (AppCompatTextView) views[12];
        this.btnEdit = (View) views[13];
        this.editArea = (View) views[14];
        this.btnDelete = (View) views[15];
        this.etPageTitle = (EditText) views[16];
        this.etPagePoints = (EditText) views[17];
        this.ivDragHandle = (AppCompatImageView) views[18];
    }

    @NonNull
    public static PageEditItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static PageEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.page_edit_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageEditItemBinding bind(@NonNull View rootView) {
        Object[] views = new Object[19];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.contentBox);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.contentBox)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.itemLoadingLayout);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.itemLoadingLayout)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivDownvote);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivDownvote)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.ivUpvote);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivUpvote)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.loadingAnalyzing);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loadingAnalyzing)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.scrollAnswer);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.scrollAnswer)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.tvBottomHint);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvBottomHint)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tvItemLoading);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvItemLoading)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.tvItemThinking);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvItemThinking)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.voteArea);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.voteArea)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvPageNumber);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPageNumber)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.tvPageTitle);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPageTitle)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvPagePoints);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPagePoints)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.btnEdit);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnEdit)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.editArea);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editArea)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.btnDelete);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnDelete)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.etPageTitle);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etPageTitle)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.etPagePoints);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etPagePoints)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.ivDragHandle);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivDragHandle)));
        }
        return new PageEditItemBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
