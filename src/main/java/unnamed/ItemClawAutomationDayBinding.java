package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemClawAutomationDayBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    public final int index;

    public final AppCompatImageView ivCheck;

    public final AppCompatTextView tvDay;

    public ItemClawAutomationDayBinding(LinearLayoutCompat p0, AppCompatImageView p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.ivCheck = p1;
        this.tvDay = p2;
        this.index = p3;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
