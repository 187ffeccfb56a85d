package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.flexbox.FlexboxLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FeedbackItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final FlexboxLayout flexBox;

    public final AppCompatTextView tvTag;

    public final AppCompatEditText editText;

    public FeedbackItemBinding(ConstraintLayout p0, FlexboxLayout p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.flexBox = p1;
        this.tvTag = p2;
        this.index = p3;
        this.editText = null;
    }

    public FeedbackItemBinding(ConstraintLayout p0, AppCompatEditText p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.editText = p1;
        this.tvTag = p2;
        this.index = p3;
        this.flexBox = null;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
