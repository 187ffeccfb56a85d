package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class GenImageStyleItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final AppCompatImageView copyIcon;

    public final LinearLayout copyLayout;

    public final AppCompatTextView copyText;

    public GenImageStyleItemBinding(FrameLayout p0, AppCompatImageView p1, LinearLayout p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.copyIcon = p1;
        this.copyLayout = p2;
        this.copyText = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
