package unnamed;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class GalleryItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final ImageView deleteView;

    public final ShapeableImageView imageView;

    public final AppCompatTextView durationView;

    public GalleryItemBinding(ConstraintLayout p0, ImageView p1, ShapeableImageView p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.deleteView = p1;
        this.imageView = p2;
        this.durationView = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
