package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.session.FileRecyclerView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogDayBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final int index;

    public final View refundHint;

    public final View recyclerView;

    public final TextView tvLabel;

    public final TextView tvSub;

    public final AppCompatImageView ivClose;

    public final RecyclerView rvDays;

    public final FileRecyclerView fileList;

    public DialogDayBinding(ConstraintLayout p0, View p1, View p2, int p3) {
        this.rootView = p0;
        this.refundHint = p1;
        this.recyclerView = p2;
        this.index = p3;
        this.tvLabel = null;
        this.tvSub = null;
        this.ivClose = null;
        this.rvDays = null;
        this.fileList = null;
    }

    public DialogDayBinding(LinearLayout p0, TextView p1, TextView p2, int p3) {
        this.rootView = p0;
        this.tvLabel = p1;
        this.tvSub = p2;
        this.index = p3;
        this.refundHint = null;
        this.recyclerView = null;
        this.ivClose = null;
        this.rvDays = null;
        this.fileList = null;
    }

    public DialogDayBinding(LinearLayoutCompat p0, AppCompatImageView p1, RecyclerView p2, int p3) {
        this.rootView = p0;
        this.ivClose = p1;
        this.rvDays = p2;
        this.index = p3;
        this.refundHint = null;
        this.recyclerView = null;
        this.tvLabel = null;
        this.tvSub = null;
        this.fileList = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
