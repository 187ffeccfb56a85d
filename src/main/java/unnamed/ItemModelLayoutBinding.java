package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.widget.SpanTvView;
import per.wsj.library.AndRatingBar;

/**
 * View binding for layout/item_model_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemModelLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivDeepView;

    @NonNull
    public final AppCompatImageView ivSearchView;

    @NonNull
    public final AppCompatImageView ivImgScanView;

    @NonNull
    public final AppCompatImageView ivFileScanView;

    @NonNull
    public final AppCompatTextView modelName;

    @NonNull
    public final AppCompatImageView ivModelLogo;

    @NonNull
    public final SpanTvView modelInfo;

    @NonNull
    public final AndRatingBar ratingBar;

    @NonNull
    public final AppCompatTextView tvUseCount;

    @NonNull
    public final View badgeBg;

    @NonNull
    public final AppCompatImageView badgeIcon;

    @NonNull
    public final RecyclerView recyclerView;

    private ItemModelLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivDeepView, @NonNull AppCompatImageView ivSearchView, @NonNull AppCompatImageView ivImgScanView, @NonNull AppCompatImageView ivFileScanView, @NonNull AppCompatTextView modelName, @NonNull AppCompatImageView ivModelLogo, @NonNull SpanTvView modelInfo, @NonNull AndRatingBar ratingBar, @NonNull AppCompatTextView tvUseCount, @NonNull View badgeBg, @NonNull AppCompatImageView badgeIcon, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.ivDeepView = ivDeepView;
        this.ivSearchView = ivSearchView;
        this.ivImgScanView = ivImgScanView;
        this.ivFileScanView = ivFileScanView;
        this.modelName = modelName;
        this.ivModelLogo = ivModelLogo;
        this.modelInfo = modelInfo;
        this.ratingBar = ratingBar;
        this.tvUseCount = tvUseCount;
        this.badgeBg = badgeBg;
        this.badgeIcon = badgeIcon;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_model_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModelLayoutBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivDeepView;
            AppCompatImageView ivDeepView = ViewBindings.findChildViewById(rootView, id);
            if (ivDeepView == null) {
                break missingId;
            }
            id = R.id.ivSearchView;
            AppCompatImageView ivSearchView = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchView == null) {
                break missingId;
            }
            id = R.id.ivImgScanView;
            AppCompatImageView ivImgScanView = ViewBindings.findChildViewById(rootView, id);
            if (ivImgScanView == null) {
                break missingId;
            }
            id = R.id.ivFileScanView;
            AppCompatImageView ivFileScanView = ViewBindings.findChildViewById(rootView, id);
            if (ivFileScanView == null) {
                break missingId;
            }
            id = R.id.modelName;
            AppCompatTextView modelName = ViewBindings.findChildViewById(rootView, id);
            if (modelName == null) {
                break missingId;
            }
            id = R.id.ivModelLogo;
            AppCompatImageView ivModelLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivModelLogo == null) {
                break missingId;
            }
            id = R.id.modelInfo;
            SpanTvView modelInfo = ViewBindings.findChildViewById(rootView, id);
            if (modelInfo == null) {
                break missingId;
            }
            id = R.id.ratingBar;
            AndRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }
            id = R.id.tvUseCount;
            AppCompatTextView tvUseCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUseCount == null) {
                break missingId;
            }
            id = R.id.badgeBg;
            View badgeBg = ViewBindings.findChildViewById(rootView, id);
            if (badgeBg == null) {
                break missingId;
            }
            id = R.id.badgeIcon;
            AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            return new ItemModelLayoutBinding((ConstraintLayout) rootView, ivDeepView, ivSearchView, ivImgScanView, ivFileScanView, modelName, ivModelLogo, modelInfo, ratingBar, tvUseCount, badgeBg, badgeIcon, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
