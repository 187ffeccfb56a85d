package unnamed;

import android.view.View;
import android.widget.LinearLayout;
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
public final class DialogAutoRenewalNoticeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatTextView confirm;

    public final LinearLayout content;

    public final AppCompatTextView msg;

    public final AppCompatTextView title;

    public DialogAutoRenewalNoticeBinding(ConstraintLayout p0, AppCompatTextView p1, LinearLayout p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.confirm = p1;
        this.content = p2;
        this.msg = p3;
        this.title = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
