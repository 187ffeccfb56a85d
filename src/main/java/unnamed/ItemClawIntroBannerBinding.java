package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemClawIntroBannerBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView rootView;

    public final int index;

    public final AppCompatImageView image;

    public final AppCompatImageView inflate;

    public final AppCompatImageView ivBanner;

    public ItemClawIntroBannerBinding(AppCompatImageView p0, AppCompatImageView p1, int p2) {
        this.rootView = p0;
        this.image = p1;
        this.inflate = p1;
        this.index = p2;
        this.ivBanner = p1;
    }

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return rootView;
    }
}
