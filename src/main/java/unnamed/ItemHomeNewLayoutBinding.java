package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.solrodor.kmzs.business.home.widget.AutoPlayViewPager;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemHomeNewLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AutoPlayViewPager autoViewPager;

    public final ConstraintLayout clPreView;

    public final Guideline guideline;

    public final AppCompatImageView ivGridView;

    public final AppCompatImageView ivPro;

    public final ShapeableImageView ivZsImg;

    public final AppCompatTextView tvZsInfo;

    public final AppCompatTextView tvZsTitle;

    public ItemHomeNewLayoutBinding(ConstraintLayout p0, AutoPlayViewPager p1, ConstraintLayout p2, Guideline p3, AppCompatImageView p4, AppCompatImageView p5, ShapeableImageView p6, AppCompatTextView p7, AppCompatTextView p8) {
        this.rootView = p0;
        this.autoViewPager = p1;
        this.clPreView = p2;
        this.guideline = p3;
        this.ivGridView = p4;
        this.ivPro = p5;
        this.ivZsImg = p6;
        this.tvZsInfo = p7;
        this.tvZsTitle = p8;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
