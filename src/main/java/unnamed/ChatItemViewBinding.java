package unnamed;

import android.view.View;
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
public final class ChatItemViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView icSelect;

    public final AppCompatImageView image;

    public final AppCompatTextView tvDuration;

    public final AppCompatImageView arrow;

    public final AppCompatImageView icon;

    public final AppCompatTextView name;

    public ChatItemViewBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.icSelect = p1;
        this.arrow = p1;
        this.image = p2;
        this.icon = p2;
        this.tvDuration = p3;
        this.name = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
