package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ImageReportBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final RecyclerView rowsView;

    public final AppCompatTextView submitButton;

    public final AppCompatEditText input;

    public final AppCompatImageView closeButton;

    public final RecyclerView thumbnails;

    public ImageReportBinding(ConstraintLayout p0, RecyclerView p1, AppCompatTextView p2, AppCompatEditText p3, AppCompatImageView p4, RecyclerView p5) {
        this.rootView = p0;
        this.rowsView = p1;
        this.submitButton = p2;
        this.input = p3;
        this.closeButton = p4;
        this.thumbnails = p5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
