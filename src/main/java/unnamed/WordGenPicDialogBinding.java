package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class WordGenPicDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final View imageReferEnable;

    public final View ivClose;

    public final View ivModelIcon;

    public final View ratioList;

    public final View tvCountFour;

    public final View tvCountOne;

    public final View tvCountThree;

    public final View tvCountTwo;

    public final View tvModelDes;

    public final View tvModelName;

    public final View tvProvider;

    public WordGenPicDialogBinding(FrameLayout p0, FrameLayout p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12) {
        this.rootView = p0;
        this.imageReferEnable = p2;
        this.ivClose = p3;
        this.ivModelIcon = p4;
        this.ratioList = p5;
        this.tvCountFour = p6;
        this.tvCountOne = p7;
        this.tvCountThree = p8;
        this.tvCountTwo = p9;
        this.tvModelDes = p10;
        this.tvModelName = p11;
        this.tvProvider = p12;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
