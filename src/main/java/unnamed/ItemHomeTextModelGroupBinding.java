package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemHomeTextModelGroupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final FrameLayout rootLayout;

    public final AppCompatImageView ivPro;

    public final LinearLayout llLogos;

    public final LinearLayout llModels;

    public final AppCompatTextView tvGroupName;

    public ItemHomeTextModelGroupBinding(FrameLayout p0, FrameLayout p1, AppCompatImageView p2, LinearLayout p3, LinearLayout p4, AppCompatTextView p5, int p6) {
        this.rootView = p0;
        this.rootLayout = p1;
        this.ivPro = p2;
        this.llLogos = p3;
        this.llModels = p4;
        this.tvGroupName = p5;
        this.index = p6;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
