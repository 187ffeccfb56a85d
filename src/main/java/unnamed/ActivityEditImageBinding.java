package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.picker.widget.crop.PerspectiveCropImageView;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.ShimmerLayout;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityEditImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatTextView btnCreateCancel;

    public final AppCompatTextView btnCreateConfirm;

    public final AppCompatEditText etPrompt;

    public final LinearLayout llActions;

    public final AppCompatTextView tvCreateTitle;

    public final AppCompatImageView back;

    public final AppCompatTextView confirm;

    public final PerspectiveCropImageView ivClipResult;

    public final StatusBar statusBar;

    public final ConstraintLayout topArea;

    public final AppCompatImageView ivPreview;

    public final CardView pageCard;

    public final View selectedBorder;

    public final ShimmerLayout skeletonLayer;

    public final AppCompatTextView tvBadge;

    public final AppCompatTextView tvCreateCancel;

    public final AppCompatTextView tvCreateConfirm;

    public final RecyclerView recyclerView;

    public final AppCompatImageView ivClose;

    public final View submit;

    public final ConstraintLayout container;

    public final RecyclerView rvReasons;

    public final View layoutRoot;

    public final AppCompatTextView tvSubmit;

    public final FrameLayout cardLayout;

    public ActivityEditImageBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatEditText p3, LinearLayout p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.btnCreateCancel = p1;
        this.btnCreateConfirm = p2;
        this.etPrompt = p3;
        this.llActions = p4;
        this.tvCreateTitle = p5;
        this.tvCreateCancel = p1;
        this.tvCreateConfirm = p2;
        // This layout has no confirm view; p3 is the prompt field (etPrompt).
        this.confirm = null;
        this.submit = p4;
        this.layoutRoot = p5;
        this.back = null;
        this.ivClipResult = null;
        this.statusBar = null;
        this.topArea = null;
        this.ivPreview = null;
        this.pageCard = null;
        this.selectedBorder = null;
        this.skeletonLayer = null;
        this.tvBadge = null;
        this.recyclerView = null;
        this.ivClose = null;
        this.container = null;
        this.rvReasons = null;
        this.tvSubmit = null;
        this.cardLayout = null;
    }

    public ActivityEditImageBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatTextView p2, PerspectiveCropImageView p3, StatusBar p4, ConstraintLayout p5) {
        this.rootView = p0;
        this.back = p1;
        this.confirm = p2;
        this.ivClipResult = p3;
        this.statusBar = p4;
        this.topArea = p5;
        this.submit = p4;
        this.container = p5;
        this.btnCreateCancel = null;
        this.btnCreateConfirm = null;
        this.etPrompt = null;
        this.llActions = null;
        this.tvCreateTitle = null;
        this.ivPreview = null;
        this.pageCard = null;
        this.selectedBorder = null;
        this.skeletonLayer = null;
        this.tvBadge = null;
        this.tvCreateCancel = null;
        this.tvCreateConfirm = null;
        this.recyclerView = null;
        this.ivClose = null;
        this.rvReasons = null;
        this.layoutRoot = null;
        this.tvSubmit = null;
        this.cardLayout = null;
    }

    public ActivityEditImageBinding(ConstraintLayout p0, AppCompatImageView p1, CardView p2, View p3, ShimmerLayout p4, AppCompatTextView p5, View p6) {
        this.rootView = p0;
        this.ivPreview = p1;
        this.pageCard = p2;
        this.selectedBorder = p3;
        this.skeletonLayer = p4;
        this.tvBadge = p5;
        this.submit = p2;
        this.layoutRoot = p6;
        this.btnCreateCancel = null;
        this.btnCreateConfirm = null;
        this.etPrompt = null;
        this.llActions = null;
        this.tvCreateTitle = null;
        this.back = null;
        this.confirm = null;
        this.ivClipResult = null;
        this.statusBar = null;
        this.topArea = null;
        this.tvCreateCancel = null;
        this.tvCreateConfirm = null;
        this.recyclerView = null;
        this.ivClose = null;
        this.container = null;
        this.rvReasons = null;
        this.tvSubmit = null;
        this.cardLayout = null;
    }

    private ActivityEditImageBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.btnCreateCancel = (AppCompatTextView) views[0];
        this.btnCreateConfirm = (AppCompatTextView) views[1];
        this.etPrompt = (AppCompatEditText) views[2];
        this.llActions = (LinearLayout) views[3];
        this.tvCreateTitle = (AppCompatTextView) views[4];
        this.back = (AppCompatImageView) views[5];
        this.confirm = (AppCompatTextView) views[6];
        this.ivClipResult = (PerspectiveCropImageView) views[7];
        this.statusBar = (StatusBar) views[8];
        this.topArea = (ConstraintLayout) views[9];
        this.ivPreview = (AppCompatImageView) views[10];
        this.pageCard = (CardView) views[11];
        this.selectedBorder = (View) views[12];
        this.skeletonLayer = (ShimmerLayout) views[13];
        this.tvBadge = (AppCompatTextView) views[14];
        this.tvCreateCancel = (AppCompatTextView) views[15];
        this.tvCreateConfirm = (AppCompatTextView) views[16];
        this.recyclerView = (RecyclerView) views[17];
        this.ivClose = (AppCompatImageView) views[18];
        this.submit = (View) views[19];
        this.container = (ConstraintLayout) views[20];
        this.rvReasons = (RecyclerView) views[21];
        this.layoutRoot = (View) views[22];
        this.tvSubmit = (AppCompatTextView) views[23];
        this.cardLayout = (FrameLayout) views[24];
    }

    @NonNull
    public static ActivityEditImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditImageBinding bind(@NonNull View rootView) {
        Object[] views = new Object[25];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.btnCreateCancel);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnCreateCancel)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.btnCreateConfirm);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnCreateConfirm)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.etPrompt);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etPrompt)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.llActions);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llActions)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvCreateTitle);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCreateTitle)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.back);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.confirm);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.confirm)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.ivClipResult);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClipResult)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.statusBar);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.statusBar)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.topArea);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.topArea)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.ivPreview);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivPreview)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.pageCard);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pageCard)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.selectedBorder);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selectedBorder)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.skeletonLayer);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.skeletonLayer)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.tvBadge);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvBadge)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.tvCreateCancel);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCreateCancel)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.tvCreateConfirm);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCreateConfirm)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.submit);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.submit)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.container);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
        }
        views[21] = ViewBindings.findChildViewById(rootView, R.id.rvReasons);
        if (views[21] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvReasons)));
        }
        views[22] = ViewBindings.findChildViewById(rootView, R.id.layoutRoot);
        if (views[22] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layoutRoot)));
        }
        views[23] = ViewBindings.findChildViewById(rootView, R.id.tvSubmit);
        if (views[23] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSubmit)));
        }
        views[24] = ViewBindings.findChildViewById(rootView, R.id.cardLayout);
        if (views[24] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cardLayout)));
        }
        return new ActivityEditImageBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The down-vote sheet's content and reason list under the names its sizing task (BottomSheetTask) reads. */
    public View getContentLayout() {
        return layoutRoot;
    }

    public RecyclerView getListView() {
        return rvReasons;
    }
}
