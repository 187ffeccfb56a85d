package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SolveHistoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivDel;

    public final AppCompatImageView ivSort;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvSort;

    public SolveHistoryBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatImageView p3, RecyclerView p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.ivBack = p1;
        this.ivDel = p2;
        this.ivSort = p3;
        this.recyclerView = p4;
        this.tvSort = p5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
