package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class UserAccountBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View ivBack;

    public final View ivEnterArrow;

    public final View memberCard;

    public final View tvLoginMethodValue;

    public final View tvMemberExpireValue;

    public final View tvNicknameValue;

    public final View tvUserIdValue;

    public final View tvVipLevelLabel;

    public final View tvVipLevelValue;

    public UserAccountBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9) {
        this.rootView = p0;
        this.ivBack = p1;
        this.ivEnterArrow = p2;
        this.memberCard = p3;
        this.tvLoginMethodValue = p4;
        this.tvMemberExpireValue = p5;
        this.tvNicknameValue = p6;
        this.tvUserIdValue = p7;
        this.tvVipLevelLabel = p8;
        this.tvVipLevelValue = p9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
