package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.github.chrisbanes.photoview.PhotoView;
import com.solrodor.kmzs.business.generate.image.widget.PhotoViewWrapper;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemClawMediaImageBinding implements ViewBinding {
    @NonNull
    public final PhotoViewWrapper rootView;

    public final int index;

    public final PhotoView photoView;

    public ItemClawMediaImageBinding(PhotoViewWrapper p0, PhotoView p1, int p2) {
        this.rootView = p0;
        this.photoView = p1;
        this.index = p2;
    }

    @Override
    @NonNull
    public PhotoViewWrapper getRoot() {
        return rootView;
    }
}
