package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_gen_video_model_layout.xml, in the form the viewBinding generator gives.
 */
public final class ItemGenVideoModelLayoutBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView modelName;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivModelLogo;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivFeatureText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivFeaturePic;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivFeatureStartEnd;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivFeatureReferPic;

    @NonNull
    public final com.solrodor.kmzs.widget.SpanTvView modelInfo;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvUseCount;

    @NonNull
    public final android.view.View badgeBg;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView badgeIcon;

    private ItemGenVideoModelLayoutBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout, @NonNull androidx.appcompat.widget.AppCompatTextView modelName, @NonNull androidx.appcompat.widget.AppCompatImageView ivModelLogo, @NonNull androidx.appcompat.widget.AppCompatImageView ivFeatureText, @NonNull androidx.appcompat.widget.AppCompatImageView ivFeaturePic, @NonNull androidx.appcompat.widget.AppCompatImageView ivFeatureStartEnd, @NonNull androidx.appcompat.widget.AppCompatImageView ivFeatureReferPic, @NonNull com.solrodor.kmzs.widget.SpanTvView modelInfo, @NonNull androidx.appcompat.widget.AppCompatTextView tvUseCount, @NonNull android.view.View badgeBg, @NonNull androidx.appcompat.widget.AppCompatImageView badgeIcon) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.modelName = modelName;
        this.ivModelLogo = ivModelLogo;
        this.ivFeatureText = ivFeatureText;
        this.ivFeaturePic = ivFeaturePic;
        this.ivFeatureStartEnd = ivFeatureStartEnd;
        this.ivFeatureReferPic = ivFeatureReferPic;
        this.modelInfo = modelInfo;
        this.tvUseCount = tvUseCount;
        this.badgeBg = badgeBg;
        this.badgeIcon = badgeIcon;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGenVideoModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGenVideoModelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gen_video_model_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGenVideoModelLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentLayout;
            androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.modelName;
            androidx.appcompat.widget.AppCompatTextView modelName = ViewBindings.findChildViewById(rootView, id);
            if (modelName == null) {
                break missingId;
            }
            id = R.id.ivModelLogo;
            androidx.appcompat.widget.AppCompatImageView ivModelLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivModelLogo == null) {
                break missingId;
            }
            id = R.id.ivFeatureText;
            androidx.appcompat.widget.AppCompatImageView ivFeatureText = ViewBindings.findChildViewById(rootView, id);
            if (ivFeatureText == null) {
                break missingId;
            }
            id = R.id.ivFeaturePic;
            androidx.appcompat.widget.AppCompatImageView ivFeaturePic = ViewBindings.findChildViewById(rootView, id);
            if (ivFeaturePic == null) {
                break missingId;
            }
            id = R.id.ivFeatureStartEnd;
            androidx.appcompat.widget.AppCompatImageView ivFeatureStartEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivFeatureStartEnd == null) {
                break missingId;
            }
            id = R.id.ivFeatureReferPic;
            androidx.appcompat.widget.AppCompatImageView ivFeatureReferPic = ViewBindings.findChildViewById(rootView, id);
            if (ivFeatureReferPic == null) {
                break missingId;
            }
            id = R.id.modelInfo;
            com.solrodor.kmzs.widget.SpanTvView modelInfo = ViewBindings.findChildViewById(rootView, id);
            if (modelInfo == null) {
                break missingId;
            }
            id = R.id.tvUseCount;
            androidx.appcompat.widget.AppCompatTextView tvUseCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUseCount == null) {
                break missingId;
            }
            id = R.id.badgeBg;
            android.view.View badgeBg = ViewBindings.findChildViewById(rootView, id);
            if (badgeBg == null) {
                break missingId;
            }
            id = R.id.badgeIcon;
            androidx.appcompat.widget.AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }
            return new ItemGenVideoModelLayoutBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, contentLayout, modelName, ivModelLogo, ivFeatureText, ivFeaturePic, ivFeatureStartEnd, ivFeatureReferPic, modelInfo, tvUseCount, badgeBg, badgeIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
