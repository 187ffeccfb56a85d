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
public final class SlidesItemDocCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final LinearLayoutCompat btnDownload;

    public final LinearLayoutCompat btnView;

    public final ConstraintLayout cardRoot;

    public final View dividerActions;

    public final View dividerActionsVertical;

    public final AppCompatImageView ivCover;

    public final ProgressBar pbProgress;

    public final AppCompatTextView tvDocTitle;

    public final AppCompatTextView tvErrorLine;

    public final AppCompatTextView tvHint;

    public final AppCompatTextView tvMeta;

    public SlidesItemDocCardBinding(ConstraintLayout p0, LinearLayoutCompat p1, LinearLayoutCompat p2, ConstraintLayout p3, View p4, View p5, AppCompatImageView p6, ProgressBar p7, AppCompatTextView p8, AppCompatTextView p9, AppCompatTextView p10, AppCompatTextView p11) {
        this.rootView = p0;
        this.btnDownload = p1;
        this.btnView = p2;
        this.cardRoot = p3;
        this.dividerActions = p4;
        this.dividerActionsVertical = p5;
        this.ivCover = p6;
        this.pbProgress = p7;
        this.tvDocTitle = p8;
        this.tvErrorLine = p9;
        this.tvHint = p10;
        this.tvMeta = p11;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
