package unnamed;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class LayoutRatioOptionsItemBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;

    public final int index;

    public final View background;

    public final View ratioSample;

    public final AppCompatTextView tvOption;

    public LayoutRatioOptionsItemBinding(ViewGroup p0, View p1, ViewGroup p2, View p3, AppCompatTextView p4, int p5) {
        this.rootView = p0;
        this.background = p1;
        this.ratioSample = p3;
        this.tvOption = p4;
        this.index = p5;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }
}
