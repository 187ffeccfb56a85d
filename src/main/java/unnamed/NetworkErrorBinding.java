package unnamed;

import android.view.View;
import android.view.ViewGroup;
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
public final class NetworkErrorBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;

    public final int index;

    public final AppCompatImageView ivNetErr;

    public final View networkRoot;

    public final AppCompatTextView tvNetErrInfo;

    public final AppCompatTextView tvNetErrRetry;

    public final View tvNetErrTitle;

    public NetworkErrorBinding(ViewGroup p0, AppCompatImageView p1, View p2, AppCompatTextView p3, AppCompatTextView p4, View p5, int p6) {
        this.rootView = p0;
        this.ivNetErr = p1;
        this.networkRoot = p2;
        this.tvNetErrInfo = p3;
        this.tvNetErrRetry = p4;
        this.tvNetErrTitle = p5;
        this.index = p6;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }
}
