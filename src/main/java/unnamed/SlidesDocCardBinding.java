package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SlidesDocCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final LinearLayoutCompat btnDownload;

    public final LinearLayoutCompat btnView;

    public final View dividerActions;

    public final View dividerActionsVertical;

    public final AppCompatImageView ivCover;

    public final ProgressBar pbProgress;

    public final AppCompatTextView tvDocTitle;

    public final AppCompatTextView tvErrorLine;

    public final AppCompatTextView tvMeta;

    public SlidesDocCardBinding(ConstraintLayout p0, LinearLayoutCompat p1, LinearLayoutCompat p2, View p3, View p4, AppCompatImageView p5, ProgressBar p6, AppCompatTextView p7, AppCompatTextView p8, AppCompatTextView p9) {
        this.rootView = p0;
        this.btnDownload = p1;
        this.btnView = p2;
        this.dividerActions = p3;
        this.dividerActionsVertical = p4;
        this.ivCover = p5;
        this.pbProgress = p6;
        this.tvDocTitle = p7;
        this.tvErrorLine = p8;
        this.tvMeta = p9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
