package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogAipptGenerateConfirmBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final ConstraintLayout cardContainer;

    public final AppCompatImageView ivClose;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvConfirm;

    public final AppCompatTextView tvDesc;

    public final AppCompatTextView tvTitle;

    public DialogAipptGenerateConfirmBinding(FrameLayout p0, ConstraintLayout p1, AppCompatImageView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5, AppCompatTextView p6) {
        this.rootView = p0;
        this.cardContainer = p1;
        this.ivClose = p2;
        this.tvCancel = p3;
        this.tvConfirm = p4;
        this.tvDesc = p5;
        this.tvTitle = p6;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
