package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class FragmentCarryVideoRecordListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final TextView btnEmptyCreate;

    public final LinearLayout layoutEmpty;

    public final LinearLayout layoutLoading;

    public final ProgressBar progressLoading;

    public final RecyclerView recycler;

    public final TextView tvEmptyTitle;

    public final TextView tvLoading;

    public FragmentCarryVideoRecordListBinding(ConstraintLayout p0, TextView p1, LinearLayout p2, LinearLayout p3, ProgressBar p4, RecyclerView p5, TextView p6, TextView p7) {
        this.rootView = p0;
        this.btnEmptyCreate = p1;
        this.layoutEmpty = p2;
        this.layoutLoading = p3;
        this.progressLoading = p4;
        this.recycler = p5;
        this.tvEmptyTitle = p6;
        this.tvLoading = p7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
