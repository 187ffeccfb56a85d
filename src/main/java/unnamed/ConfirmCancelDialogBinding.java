package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ConfirmCancelDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvConfirm;

    public final AppCompatTextView tvMessage;

    public final AppCompatTextView tvTitle;

    public final View leftView;

    public final View messageTextView;

    public final View rightView;

    public final View titleTextView;

    public final AppCompatTextView titleView;

    public final View messageView;

    public final AppCompatTextView leftButton;

    public final AppCompatTextView rightButton;

    public ConfirmCancelDialogBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.tvCancel = p1;
        this.tvConfirm = p2;
        this.tvMessage = p3;
        this.tvTitle = p4;
        this.index = p5;
        this.titleView = p3;
        this.messageView = p4;
        this.leftView = null;
        this.messageTextView = null;
        this.rightView = null;
        this.titleTextView = null;
        this.leftButton = null;
        this.rightButton = null;
    }

    public ConfirmCancelDialogBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, int p5) {
        this.rootView = p0;
        this.leftView = p1;
        this.messageTextView = p2;
        this.rightView = p3;
        this.titleTextView = p4;
        this.index = p5;
        this.messageView = p1;
        this.tvCancel = null;
        this.tvConfirm = null;
        this.tvMessage = null;
        this.tvTitle = null;
        this.titleView = null;
        this.leftButton = null;
        this.rightButton = null;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
