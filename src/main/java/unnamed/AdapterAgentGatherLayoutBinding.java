package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class AdapterAgentGatherLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final ConstraintLayout rootLayout;

    public final ShapeableImageView ivAgentImg;

    public final AppCompatTextView tvAgentInfo;

    public final AppCompatTextView tvAgentTitle;

    public final AppCompatTextView tvUseAgentCount;

    public AdapterAgentGatherLayoutBinding(ConstraintLayout p0, ConstraintLayout p1, ShapeableImageView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5, int p6) {
        this.rootView = p0;
        this.rootLayout = p1;
        this.ivAgentImg = p2;
        this.tvAgentInfo = p3;
        this.tvAgentTitle = p4;
        this.tvUseAgentCount = p5;
        this.index = p6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
