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
public final class GlideDebugBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final AppCompatTextView btnLoad;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivPreview;

    public final StatusBar statusBar;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvUrl;

    public final AppCompatImageView backView;

    public final AppCompatTextView loadButton;

    public final AppCompatImageView leadingView;

    public final AppCompatTextView timeView;

    public final AppCompatTextView messageView;

    public GlideDebugBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatImageView p2, AppCompatImageView p3, StatusBar p4, AppCompatTextView p5, AppCompatTextView p6) {
        this.rootView = p0;
        this.btnLoad = p1;
        this.ivBack = p2;
        this.ivPreview = p3;
        this.statusBar = p4;
        this.tvTitle = p5;
        this.tvUrl = p6;
        this.backView = p2;
        this.loadButton = p1;
        this.leadingView = p3;
        this.timeView = p5;
        this.messageView = p6;
    }

    public GlideDebugBinding(View p0) {
        this.rootView = p0;
        this.btnLoad = null;
        this.ivBack = null;
        this.ivPreview = null;
        this.statusBar = null;
        this.tvTitle = null;
        this.tvUrl = null;
        this.backView = null;
        this.loadButton = null;
        this.leadingView = null;
        this.timeView = null;
        this.messageView = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
