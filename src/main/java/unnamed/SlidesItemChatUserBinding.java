package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.session.FileRecyclerView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SlidesItemChatUserBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final FileRecyclerView fileList;

    public final AppCompatTextView tvUser;

    public SlidesItemChatUserBinding(ConstraintLayout p0, FileRecyclerView p1, AppCompatTextView p2, int p3) {
        this.rootView = p0;
        this.fileList = p1;
        this.tvUser = p2;
        this.index = p3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
