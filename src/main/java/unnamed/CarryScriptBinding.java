package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CarryScriptBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatTextView btnRefresh;

    public final AppCompatImageView ivBack;

    public final StatusBar statusBar;

    public final AppCompatTextView tvAb;

    public final AppCompatTextView tvGray;

    public final AppCompatTextView tvLogin;

    public final AppCompatTextView tvOverall;

    public final AppCompatTextView tvTitle;

    public CarryScriptBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatImageView p2, StatusBar p3, AppCompatTextView p4, AppCompatTextView p5, AppCompatTextView p6, AppCompatTextView p7, AppCompatTextView p8) {
        this.rootView = p0;
        this.btnRefresh = p1;
        this.ivBack = p2;
        this.statusBar = p3;
        this.tvAb = p4;
        this.tvGray = p5;
        this.tvLogin = p6;
        this.tvOverall = p7;
        this.tvTitle = p8;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
