package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogLoginAlterBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatTextView tvAgreeLogin;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvLoginDialogInfo;

    public DialogLoginAlterBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.tvAgreeLogin = p1;
        this.tvCancel = p2;
        this.tvLoginDialogInfo = p3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
