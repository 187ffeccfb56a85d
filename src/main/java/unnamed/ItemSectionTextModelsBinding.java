package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/item_section_text_models.xml, in the form the viewBinding generator gives.
 */
public final class ItemSectionTextModelsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final AppCompatTextView tvSectionTitle;

    @NonNull
    public final FrameLayout flModelState;

    @NonNull
    public final LottieAnimationView ivLoading;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final AppCompatTextView tvViewAll;

    @NonNull
    public final ViewStub stubSkeleton;

    @NonNull
    public final View scrollHost;

    private ItemSectionTextModelsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatFont, @NonNull RecyclerView rvContent, @NonNull AppCompatTextView tvSectionTitle, @NonNull FrameLayout flModelState, @NonNull LottieAnimationView ivLoading, @NonNull AppCompatImageView ivRetryLoad, @NonNull AppCompatTextView tvViewAll, @NonNull ViewStub stubSkeleton, @NonNull View scrollHost) {
        this.rootView = rootView;
        this.ivGreatFont = ivGreatFont;
        this.rvContent = rvContent;
        this.tvSectionTitle = tvSectionTitle;
        this.flModelState = flModelState;
        this.ivLoading = ivLoading;
        this.ivRetryLoad = ivRetryLoad;
        this.tvViewAll = tvViewAll;
        this.stubSkeleton = stubSkeleton;
        this.scrollHost = scrollHost;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionTextModelsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionTextModelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_section_text_models, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionTextModelsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            id = R.id.rvContent;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }
            id = R.id.tvSectionTitle;
            AppCompatTextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSectionTitle == null) {
                break missingId;
            }
            id = R.id.flModelState;
            FrameLayout flModelState = ViewBindings.findChildViewById(rootView, id);
            if (flModelState == null) {
                break missingId;
            }
            id = R.id.ivLoading;
            LottieAnimationView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }
            id = R.id.ivRetryLoad;
            AppCompatImageView ivRetryLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivRetryLoad == null) {
                break missingId;
            }
            id = R.id.tvViewAll;
            AppCompatTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
            if (tvViewAll == null) {
                break missingId;
            }
            id = R.id.stubSkeleton;
            ViewStub stubSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (stubSkeleton == null) {
                break missingId;
            }
            id = R.id.scrollHost;
            View scrollHost = ViewBindings.findChildViewById(rootView, id);
            if (scrollHost == null) {
                break missingId;
            }
            return new ItemSectionTextModelsBinding((ConstraintLayout) rootView, ivGreatFont, rvContent, tvSectionTitle, flModelState, ivLoading, ivRetryLoad, tvViewAll, stubSkeleton, scrollHost);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
