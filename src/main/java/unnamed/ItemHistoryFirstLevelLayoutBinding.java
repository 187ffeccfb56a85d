package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_history_first_level_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemHistoryFirstLevelLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGreatImg;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    @NonNull
    public final AppCompatTextView tvHeaderTimeText;

    @NonNull
    public final AppCompatTextView tvHistoryTitleText;

    @NonNull
    public final LinearLayout llHistory;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatImageView ivChoiceHistory;

    @NonNull
    public final AppCompatTextView tvModelTime;

    @NonNull
    public final LinearLayout llModels;

    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatImageView ivChildChoiceHistory;

    @NonNull
    public final AppCompatTextView tvHistoryText;

    @NonNull
    public final AppCompatTextView tvChildModelTime;

    @NonNull
    public final LinearLayout llChildModels;

    private ItemHistoryFirstLevelLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatImg, @NonNull AppCompatImageView ivGreatFont, @NonNull AppCompatTextView tvHeaderTimeText, @NonNull AppCompatTextView tvHistoryTitleText, @NonNull LinearLayout llHistory, @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivChoiceHistory, @NonNull AppCompatTextView tvModelTime, @NonNull LinearLayout llModels, @NonNull LottieAnimationView lottieLoading, @NonNull AppCompatTextView tvStatus, @NonNull AppCompatImageView ivChildChoiceHistory, @NonNull AppCompatTextView tvHistoryText, @NonNull AppCompatTextView tvChildModelTime, @NonNull LinearLayout llChildModels) {
        this.rootView = rootView;
        this.ivGreatImg = ivGreatImg;
        this.ivGreatFont = ivGreatFont;
        this.tvHeaderTimeText = tvHeaderTimeText;
        this.tvHistoryTitleText = tvHistoryTitleText;
        this.llHistory = llHistory;
        this.ivArrow = ivArrow;
        this.ivChoiceHistory = ivChoiceHistory;
        this.tvModelTime = tvModelTime;
        this.llModels = llModels;
        this.lottieLoading = lottieLoading;
        this.tvStatus = tvStatus;
        this.ivChildChoiceHistory = ivChildChoiceHistory;
        this.tvHistoryText = tvHistoryText;
        this.tvChildModelTime = tvChildModelTime;
        this.llChildModels = llChildModels;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryFirstLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryFirstLevelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_history_first_level_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryFirstLevelLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivGreatImg;
            AppCompatImageView ivGreatImg = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatImg == null) {
                break missingId;
            }
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            id = R.id.tvHeaderTimeText;
            AppCompatTextView tvHeaderTimeText = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTimeText == null) {
                break missingId;
            }
            id = R.id.tvHistoryTitleText;
            AppCompatTextView tvHistoryTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitleText == null) {
                break missingId;
            }
            id = R.id.llHistory;
            LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
            if (llHistory == null) {
                break missingId;
            }
            id = R.id.ivArrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.ivChoiceHistory;
            AppCompatImageView ivChoiceHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivChoiceHistory == null) {
                break missingId;
            }
            id = R.id.tvModelTime;
            AppCompatTextView tvModelTime = ViewBindings.findChildViewById(rootView, id);
            if (tvModelTime == null) {
                break missingId;
            }
            id = R.id.llModels;
            LinearLayout llModels = ViewBindings.findChildViewById(rootView, id);
            if (llModels == null) {
                break missingId;
            }
            id = R.id.lottieLoading;
            LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.ivChildChoiceHistory;
            AppCompatImageView ivChildChoiceHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivChildChoiceHistory == null) {
                break missingId;
            }
            id = R.id.tvHistoryText;
            AppCompatTextView tvHistoryText = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryText == null) {
                break missingId;
            }
            id = R.id.tvChildModelTime;
            AppCompatTextView tvChildModelTime = ViewBindings.findChildViewById(rootView, id);
            if (tvChildModelTime == null) {
                break missingId;
            }
            id = R.id.llChildModels;
            LinearLayout llChildModels = ViewBindings.findChildViewById(rootView, id);
            if (llChildModels == null) {
                break missingId;
            }
            return new ItemHistoryFirstLevelLayoutBinding((ConstraintLayout) rootView, ivGreatImg, ivGreatFont, tvHeaderTimeText, tvHistoryTitleText, llHistory, ivArrow, ivChoiceHistory, tvModelTime, llModels, lottieLoading, tvStatus, ivChildChoiceHistory, tvHistoryText, tvChildModelTime, llChildModels);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
