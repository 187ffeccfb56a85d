package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the confirm/cancel dialog layout, shared by the two dialogs that inflate it
 * (R8 merged them into one class); index tells which caller built it and so the order of the
 * views it passed.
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

    public final AppCompatTextView messageView;

    public final AppCompatTextView leftButton;

    public final AppCompatTextView rightButton;

    /**
     * The four text views of the dialog, in the order the caller looked them up: index 0
     * (ConfirmCancelDialog) passes left button, message, right button, title; index 1
     * (DeleteSolveHistoryDialog) passes cancel, confirm, message, title. Every field names its view
     * for both callers.
     */
    public ConfirmCancelDialogBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.index = p5;
        AppCompatTextView left = p1;
        AppCompatTextView message = p5 == 0 ? p2 : p3;
        AppCompatTextView right = p5 == 0 ? p3 : p2;
        AppCompatTextView title = p4;
        this.tvCancel = left;
        this.tvConfirm = right;
        this.tvMessage = message;
        this.tvTitle = title;
        this.leftButton = left;
        this.rightButton = right;
        this.messageView = message;
        this.titleView = title;
        this.leftView = left;
        this.messageTextView = message;
        this.rightView = right;
        this.titleTextView = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
