package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogClawWebUrlBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatImageView ivClose;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvTitle;

    public DialogClawWebUrlBinding(LinearLayout p0, AppCompatImageView p1, LinearLayout p2, RecyclerView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.ivClose = p1;
        this.recyclerView = p3;
        this.tvTitle = p4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
