package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FeedbackBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatEditText etContact;

    public final AppCompatEditText etProblem;

    public final AppCompatImageView ivClose;

    public final NestedScrollView scrollContent;

    public final AppCompatTextView tvSubmit;

    public FeedbackBinding(LinearLayout p0, AppCompatEditText p1, AppCompatEditText p2, AppCompatImageView p3, LinearLayout p4, NestedScrollView p5, AppCompatTextView p6) {
        this.rootView = p0;
        this.etContact = p1;
        this.etProblem = p2;
        this.ivClose = p3;
        this.scrollContent = p5;
        this.tvSubmit = p6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
