package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PopupSubscribePlanBenefitInfoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final AppCompatTextView tvBenefitInfo;

    public PopupSubscribePlanBenefitInfoBinding(FrameLayout p0, AppCompatTextView p1, int p2) {
        this.rootView = p0;
        this.tvBenefitInfo = p1;
        this.index = p2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
