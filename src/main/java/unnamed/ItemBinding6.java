package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout_support_video_ratio_item.xml (RatioAdapter rows); index tells which
 * layout filled it (1 here).
 */
public final class ItemBinding6 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View ratioSample;

    public final AppCompatTextView tvRatioValue;

    public final int index;

    public ItemBinding6(ConstraintLayout p0, ConstraintLayout p1, View p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.ratioSample = p2;
        this.tvRatioValue = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
