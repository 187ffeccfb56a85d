package unnamed;

import android.view.View;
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
public final class OpenRecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final NetErrBinding netErr;

    public final RecyclerView recyclerView;

    public OpenRecordBinding(ConstraintLayout p0, NetErrBinding p1, RecyclerView p2) {
        this.rootView = p0;
        this.netErr = p1;
        this.recyclerView = p2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
