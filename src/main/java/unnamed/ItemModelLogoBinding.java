package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemModelLogoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final AppCompatImageView ivBottomMask;

    public final AppCompatImageView ivImage;

    public final AppCompatImageView ivGreatFont;

    public final AppCompatImageView ivGreatImg;

    public final AppCompatTextView tvHeaderTimeText;

    public final AppCompatTextView tvHistoryTitleText;

    public final LinearLayout llHistory;

    public final AppCompatImageView ivArrow;

    public final AppCompatImageView ivChoiceHistory;

    public final AppCompatTextView tvModelTime;

    public final LinearLayout llModels;

    public final LottieAnimationView lottieLoading;

    public final AppCompatTextView tvStatus;

    public final AppCompatImageView ivChildChoiceHistory;

    public final AppCompatTextView tvHistoryText;

    public final AppCompatTextView tvChildModelTime;

    public final LinearLayout llChildModels;

    public ItemModelLogoBinding(FrameLayout p0, AppCompatImageView p1, AppCompatImageView p2, int p3) {
        this.rootView = p0;
        this.ivBottomMask = p1;
        this.ivImage = p2;
        this.index = p3;
        this.ivGreatFont = p1;
        this.ivGreatImg = p2;
        this.tvHeaderTimeText = null;
        this.tvHistoryTitleText = null;
        this.llHistory = null;
        this.ivArrow = null;
        this.ivChoiceHistory = null;
        this.tvModelTime = null;
        this.llModels = null;
        this.lottieLoading = null;
        this.tvStatus = null;
        this.ivChildChoiceHistory = null;
        this.tvHistoryText = null;
        this.tvChildModelTime = null;
        this.llChildModels = null;
    }

    private ItemModelLogoBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.ivBottomMask = (AppCompatImageView) views[0];
        this.ivImage = (AppCompatImageView) views[1];
        this.ivGreatFont = (AppCompatImageView) views[2];
        this.ivGreatImg = (AppCompatImageView) views[3];
        this.tvHeaderTimeText = (AppCompatTextView) views[4];
        this.tvHistoryTitleText = (AppCompatTextView) views[5];
        this.llHistory = (LinearLayout) views[6];
        this.ivArrow = (AppCompatImageView) views[7];
        this.ivChoiceHistory = (AppCompatImageView) views[8];
        this.tvModelTime = (AppCompatTextView) views[9];
        this.llModels = (LinearLayout) views[10];
        this.lottieLoading = (LottieAnimationView) views[11];
        this.tvStatus = (AppCompatTextView) views[12];
        this.ivChildChoiceHistory = (AppCompatImageView) views[13];
        this.tvHistoryText = (AppCompatTextView) views[14];
        this.tvChildModelTime = (AppCompatTextView) views[15];
        this.llChildModels = (LinearLayout) views[16];
    }

    @NonNull
    public static ItemModelLogoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModelLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_model_logo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModelLogoBinding bind(@NonNull View rootView) {
        Object[] views = new Object[17];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivBottomMask);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBottomMask)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivImage);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivImage)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.ivGreatFont);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivGreatFont)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.ivGreatImg);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivGreatImg)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvHeaderTimeText);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHeaderTimeText)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.tvHistoryTitleText);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHistoryTitleText)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.llHistory);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llHistory)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.ivArrow);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivArrow)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.ivChoiceHistory);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivChoiceHistory)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.tvModelTime);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvModelTime)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.llModels);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llModels)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.lottieLoading);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lottieLoading)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvStatus);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvStatus)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.ivChildChoiceHistory);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivChildChoiceHistory)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.tvHistoryText);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHistoryText)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.tvChildModelTime);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvChildModelTime)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.llChildModels);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llChildModels)));
        }
        return new ItemModelLogoBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
