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
import com.solrodor.kmzs.R;

/**
 * View binding for layout/home_section.xml, in the form the viewBinding generator gives.
 */
public final class HomeSectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGreatFont;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final View scrollHost;

    @NonNull
    public final FrameLayout flLoadState;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ivLoading;

    @NonNull
    public final AppCompatImageView ivRetryLoad;

    @NonNull
    public final AppCompatTextView tvViewAll;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ViewStub loadingStub;

    private HomeSectionBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGreatFont, @NonNull AppCompatTextView title, @NonNull View scrollHost, @NonNull FrameLayout flLoadState, @NonNull com.airbnb.lottie.LottieAnimationView ivLoading, @NonNull AppCompatImageView ivRetryLoad, @NonNull AppCompatTextView tvViewAll, @NonNull RecyclerView recyclerView, @NonNull ViewStub loadingStub) {
        this.rootView = rootView;
        this.ivGreatFont = ivGreatFont;
        this.title = title;
        this.scrollHost = scrollHost;
        this.flLoadState = flLoadState;
        this.ivLoading = ivLoading;
        this.ivRetryLoad = ivRetryLoad;
        this.tvViewAll = tvViewAll;
        this.recyclerView = recyclerView;
        this.loadingStub = loadingStub;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeSectionBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivGreatFont;
            AppCompatImageView ivGreatFont = ViewBindings.findChildViewById(rootView, id);
            if (ivGreatFont == null) {
                break missingId;
            }
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.scrollHost;
            View scrollHost = ViewBindings.findChildViewById(rootView, id);
            if (scrollHost == null) {
                break missingId;
            }
            id = R.id.flLoadState;
            FrameLayout flLoadState = ViewBindings.findChildViewById(rootView, id);
            if (flLoadState == null) {
                break missingId;
            }
            id = R.id.ivLoading;
            com.airbnb.lottie.LottieAnimationView ivLoading = ViewBindings.findChildViewById(rootView, id);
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
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.loadingStub;
            ViewStub loadingStub = ViewBindings.findChildViewById(rootView, id);
            if (loadingStub == null) {
                break missingId;
            }
            return new HomeSectionBinding((ConstraintLayout) rootView, ivGreatFont, title, scrollHost, flLoadState, ivLoading, ivRetryLoad, tvViewAll, recyclerView, loadingStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
