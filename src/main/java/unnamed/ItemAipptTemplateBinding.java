package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemAipptTemplateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivDelete;

    public final AppCompatImageView ivSelected;

    public final ShapeableImageView ivThumb;

    public ItemAipptTemplateBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, ShapeableImageView p3, int p4) {
        this.rootView = p0;
        this.ivDelete = p1;
        this.ivSelected = p2;
        this.ivThumb = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
