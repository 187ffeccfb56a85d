package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemOpenRecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatTextView tvVipRecordExpireTime;

    public final AppCompatTextView tvVipRecordMemName;

    public final AppCompatTextView tvVipRecordOrderNum;

    public final AppCompatTextView tvVipRecordPayTime;

    public final AppCompatTextView tvVipRecordPayWay;

    public final AppCompatTextView tvVipRecordTakeEffectTime;

    public ItemOpenRecordBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5, AppCompatTextView p6) {
        this.rootView = p0;
        this.tvVipRecordExpireTime = p1;
        this.tvVipRecordMemName = p2;
        this.tvVipRecordOrderNum = p3;
        this.tvVipRecordPayTime = p4;
        this.tvVipRecordPayWay = p5;
        this.tvVipRecordTakeEffectTime = p6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
