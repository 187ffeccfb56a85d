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
public final class LayoutVipExpireFeatureItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final LinearLayout contentBox;

    public final AppCompatImageView image;

    public final AppCompatTextView text;

    public LayoutVipExpireFeatureItemBinding(FrameLayout p0, LinearLayout p1, AppCompatImageView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.contentBox = p1;
        this.image = p2;
        this.text = p3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
