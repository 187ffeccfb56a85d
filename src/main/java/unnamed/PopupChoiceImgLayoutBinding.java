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
public final class PopupChoiceImgLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final AppCompatTextView tvCamera;

    public final AppCompatTextView tvLocalFile;

    public final AppCompatTextView tvPhoto;

    public PopupChoiceImgLayoutBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.tvCamera = p1;
        this.tvLocalFile = p2;
        this.tvPhoto = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
