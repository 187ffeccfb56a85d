package unnamed;

import android.view.View;
import android.widget.FrameLayout;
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
public final class CustomTopLogoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatImageView ivTopLogo;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvConfirm;

    public final AppCompatTextView tvDescribe;

    public final AppCompatTextView tvTitle;

    public CustomTopLogoBinding(FrameLayout p0, AppCompatImageView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.ivTopLogo = p1;
        this.tvCancel = p2;
        this.tvConfirm = p3;
        this.tvDescribe = p4;
        this.tvTitle = p5;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
