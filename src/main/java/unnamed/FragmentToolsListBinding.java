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
public final class FragmentToolsListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatImageView ivBack;

    public final RecyclerView recyclerView;

    public final AppCompatTextView title;

    public FragmentToolsListBinding(ConstraintLayout p0, AppCompatImageView p1, RecyclerView p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.ivBack = p1;
        this.recyclerView = p2;
        this.title = p3;
        this.index = p4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
