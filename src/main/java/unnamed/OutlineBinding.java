package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class OutlineBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final ConstraintLayout bottomContainer;

    public final AppCompatTextView btnChangeTemplate;

    public final AppCompatTextView btnEditCancel;

    public final AppCompatTextView btnEditSave;

    public final LinearLayout btnGenerate;

    public final ConstraintLayout defaultBottomPanel;

    public final LinearLayout editBottomPanel;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivCopy;

    public final AppCompatImageView ivShare;

    public final AppCompatImageView ivTemplateArrow;

    public final RecyclerView outlineList;

    public final RecyclerView rvTemplatePreview;

    public final StatusBar statusBar;

    public final Group templatePreviewGroup;

    public final ConstraintLayout titleBar;

    public final AppCompatTextView tvTitle;

    public OutlineBinding(ConstraintLayout p0, ConstraintLayout p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, LinearLayout p5, ConstraintLayout p6, LinearLayout p7, AppCompatImageView p8, AppCompatImageView p9, AppCompatImageView p10, AppCompatImageView p11, RecyclerView p12, RecyclerView p13, StatusBar p14, Group p15, ConstraintLayout p16, AppCompatTextView p17) {
        this.rootView = p0;
        this.bottomContainer = p1;
        this.btnChangeTemplate = p2;
        this.btnEditCancel = p3;
        this.btnEditSave = p4;
        this.btnGenerate = p5;
        this.defaultBottomPanel = p6;
        this.editBottomPanel = p7;
        this.ivBack = p8;
        this.ivCopy = p9;
        this.ivShare = p10;
        this.ivTemplateArrow = p11;
        this.outlineList = p12;
        this.rvTemplatePreview = p13;
        this.statusBar = p14;
        this.templatePreviewGroup = p15;
        this.titleBar = p16;
        this.tvTitle = p17;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
