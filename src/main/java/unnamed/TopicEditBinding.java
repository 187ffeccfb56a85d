package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class TopicEditBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatEditText etNewTopic;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvConfirm;

    public TopicEditBinding(FrameLayout p0, AppCompatEditText p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.etNewTopic = p1;
        this.tvCancel = p2;
        this.tvConfirm = p3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
