package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogWebUrlLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    public final AppCompatTextView titleView;

    public DialogWebUrlLayoutBinding(LinearLayout p0, LinearLayout p1, RecyclerView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.rootLayout = p1;
        this.recyclerView = p2;
        this.titleView = p3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
