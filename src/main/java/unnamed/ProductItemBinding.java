package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.base.subscribe.widget.FontTextview;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ProductItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatTextView subDescribe;

    public final AppCompatTextView subName;

    public final AppCompatTextView subOriginPrice;

    public final FontTextview subPrice;

    public final AppCompatTextView priceView;

    public final AppCompatTextView descView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subDesc;

    public final AppCompatTextView subTitle;

    public ProductItemBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, FontTextview p4, int p5) {
        this.rootView = p0;
        this.subDescribe = p1;
        this.subName = p2;
        this.subOriginPrice = p3;
        this.subPrice = p4;
        this.index = p5;
        this.priceView = p1;
        this.descView = p2;
        this.titleView = null;
        this.subDesc = null;
        this.subTitle = null;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
