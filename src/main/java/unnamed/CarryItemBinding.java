package unnamed;

import android.view.View;
import android.widget.TextView;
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
public final class CarryItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final AppCompatImageView ivTag;

    public final StatusBar statusBar;

    public final ConstraintLayout topBar;

    public final AppCompatImageView back;

    public final AppCompatTextView title;

    public final AppCompatTextView tvMsg;

    public final AppCompatTextView tvTime;

    public final AppCompatTextView tvTitle;

    public final AppCompatImageView backView;

    public final AppCompatTextView loadButton;

    public final AppCompatImageView leadingView;

    public final AppCompatTextView timeView;

    public final AppCompatTextView messageView;

    public final TextView scriptStepView;

    public final TextView generateStepView;

    public final View stepsContainer;

    public CarryItemBinding(ConstraintLayout p0, AppCompatImageView p1, StatusBar p2, ConstraintLayout p3, AppCompatImageView p4, AppCompatTextView p5, AppCompatTextView p6, AppCompatTextView p7, AppCompatTextView p8) {
        this.rootView = p0;
        this.ivTag = p1;
        this.statusBar = p2;
        this.topBar = p3;
        this.back = p4;
        this.title = p5;
        this.tvMsg = p6;
        this.tvTime = p7;
        this.tvTitle = p8;
        this.backView = p1;
        this.loadButton = p5;
        this.leadingView = p4;
        this.timeView = p7;
        this.messageView = p6;
        this.scriptStepView = (TextView) p8;
        this.stepsContainer = p2;
        this.generateStepView = null;
    }

    public CarryItemBinding(View p0) {
        this.rootView = p0;
        this.ivTag = null;
        this.statusBar = null;
        this.topBar = null;
        this.back = null;
        this.title = null;
        this.tvMsg = null;
        this.tvTime = null;
        this.tvTitle = null;
        this.backView = null;
        this.loadButton = null;
        this.leadingView = null;
        this.timeView = null;
        this.messageView = null;
        this.scriptStepView = null;
        this.generateStepView = null;
        this.stepsContainer = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
