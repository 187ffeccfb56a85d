package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding for layout/item_section_ai_image.xml, in the form the viewBinding generator gives.
 */
public final class ItemSectionAiImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout flLoadState;

    @NonNull
    public final LottieAnimationView ivLoading;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final android.view.ViewStub stubOverlay;

    @NonNull
    public final View scrollHost;

    @NonNull
    public final AppCompatTextView tvViewAll;

    private ItemSectionAiImageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatFont, @NonNull AppCompatTextView tvTitle, @NonNull RecyclerView recyclerView, @NonNull FrameLayout flLoadState, @NonNull LottieAnimationView ivLoading, @NonNull AppCompatImageView ivRetryLoad, @NonNull android.view.ViewStub stubOverlay, @NonNull View scrollHost, @NonNull AppCompatTextView tvViewAll) {
        this.rootView = rootView;
        this.ivGreatFont = ivGreatFont;
        this.tvTitle = tvTitle;
        this.recyclerView = recyclerView;
        this.flLoadState = flLoadState;
        this.ivLoading = ivLoading;
        this.ivRetryLoad = ivRetryLoad;
        this.stubOverlay = stubOverlay;
        this.scrollHost = scrollHost;
        this.tvViewAll = tvViewAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSectionAiImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSectionAiImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_section_ai_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSectionAiImageBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.flLoadState;
            FrameLayout flLoadState = ViewBindings.findChildViewById(rootView, id);
            if (flLoadState == null) {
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
            id = R.id.stubOverlay;
            View stubOverlay = ViewBindings.findChildViewById(rootView, id);
            if (stubOverlay == null) {
                break missingId;
            }
            id = R.id.scrollHost;
            View scrollHost = ViewBindings.findChildViewById(rootView, id);
            if (scrollHost == null) {
                break missingId;
            }
            id = R.id.tvViewAll;
            AppCompatTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
            if (tvViewAll == null) {
                break missingId;
            }
            return new ItemSectionAiImageBinding((ConstraintLayout) rootView, ivGreatFont, tvTitle, recyclerView, flLoadState, ivLoading, ivRetryLoad, (android.view.ViewStub) stubOverlay, scrollHost, tvViewAll);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
