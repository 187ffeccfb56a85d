package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class GenericBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final int index;

    public final View divider;

    public final ImageView ivCheck;

    public final ImageView ivIcon;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    public final View anchor;

    public final View ratioSample;

    public GenericBinding(LinearLayout p0, View p1, ImageView p2, ImageView p3, TextView p4, TextView p5, int p6) {
        this.rootView = p0;
        this.divider = p1;
        this.ivCheck = p2;
        this.ivIcon = p3;
        this.tvSubtitle = p4;
        this.tvTitle = p5;
        this.index = p6;
        this.anchor = null;
        this.ratioSample = null;
    }

    public GenericBinding(LinearLayout p0, View p1, View p2, ImageView p3, View p4, TextView p5, int p6) {
        this.rootView = p0;
        this.anchor = p1;
        this.divider = p2;
        this.ivCheck = p3;
        this.ratioSample = p4;
        this.tvTitle = p5;
        this.index = p6;
        this.ivIcon = null;
        this.tvSubtitle = null;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
