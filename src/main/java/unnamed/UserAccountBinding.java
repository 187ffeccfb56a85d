package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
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

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivEnterArrow;

    public final ConstraintLayout memberCard;

    public final TextView tvLoginMethodValue;

    public final TextView tvMemberExpireValue;

    public final TextView tvNicknameValue;

    public final TextView tvUserIdValue;

    public final TextView tvVipLevelLabel;

    public final TextView tvVipLevelValue;

    public UserAccountBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, ConstraintLayout p3, TextView p4, TextView p5, TextView p6, TextView p7, TextView p8, TextView p9) {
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
