package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ActivityAliLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatTextView appNameView;

    public final AppCompatImageView backView;

    public final AppCompatCheckBox cbProtocol;

    public final FrameLayout flAliLogin;

    public final AppCompatImageView ivAppLaunch;

    public final AppCompatTextView tvLoginBottomInfo;

    public final View viewStatus;

    public ActivityAliLoginBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatImageView p2, AppCompatCheckBox p3, FrameLayout p4, AppCompatImageView p5, AppCompatTextView p6, View p7) {
        this.rootView = p0;
        this.appNameView = p1;
        this.backView = p2;
        this.cbProtocol = p3;
        this.flAliLogin = p4;
        this.ivAppLaunch = p5;
        this.tvLoginBottomInfo = p6;
        this.viewStatus = p7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
