package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding of fragment_user_asset_list. Besides the view ids, each view is also reachable under
 * the role name the list's state handler uses: layout (state image), container (loading view),
 * header (the asset grid), body (state box), title (retry), footer (state text).
 */
public final class UserAssetListBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final AppCompatImageView ivState;
    @NonNull public final LottieAnimationView loadingView;
    @NonNull public final RecyclerView rvAsset;
    @NonNull public final LinearLayout stateBox;
    @NonNull public final TextView tvRetry;
    @NonNull public final TextView tvState;
    public final int id;

    @NonNull public final View layout;
    @NonNull public final View container;
    @NonNull public final RecyclerView header;
    @NonNull public final View body;
    @NonNull public final TextView title;
    @NonNull public final View footer;

    public UserAssetListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivState,
            @NonNull LottieAnimationView loadingView, @NonNull RecyclerView rvAsset,
            @NonNull LinearLayout stateBox, @NonNull TextView tvRetry, @NonNull TextView tvState, int id) {
        this.rootView = rootView;
        this.ivState = ivState;
        this.loadingView = loadingView;
        this.rvAsset = rvAsset;
        this.stateBox = stateBox;
        this.tvRetry = tvRetry;
        this.tvState = tvState;
        this.id = id;
        this.layout = ivState;
        this.container = loadingView;
        this.header = rvAsset;
        this.body = stateBox;
        this.title = tvRetry;
        this.footer = tvState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
