package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding for layout/activity_claw_media_detail.xml; ClawMediaDetailController looks its views up itself.
 */
public final class ActivityClawMediaDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivTransitionCover;

    @NonNull
    public final AppCompatImageView ivVideoLoading;

    @NonNull
    public final StatusBar statusBar;

    @NonNull
    public final AppCompatTextView tvPage;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityClawMediaDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivTransitionCover, @NonNull AppCompatImageView ivVideoLoading, @NonNull StatusBar statusBar, @NonNull AppCompatTextView tvPage, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivTransitionCover = ivTransitionCover;
        this.ivVideoLoading = ivVideoLoading;
        this.statusBar = statusBar;
        this.tvPage = tvPage;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
