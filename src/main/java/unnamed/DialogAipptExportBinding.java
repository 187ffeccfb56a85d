package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogAipptExportBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final int index;

    public final AppCompatTextView btnExportLongImage;

    public final AppCompatTextView btnExportPdf;

    public final AppCompatTextView btnExportPpt;

    public final AppCompatEditText etFilename;

    public final AppCompatImageView ivCover;

    public final AppCompatImageView ivDialogClose;

    public final AppCompatImageView ivEditClear;

    public final AppCompatImageView ivEditConfirm;

    public final AppCompatImageView ivEditPen;

    public final AppCompatImageView ivProgressCover;

    public final ProgressBar pbDownload;

    public final ConstraintLayout progressState;

    public final ConstraintLayout selectState;

    public final AppCompatTextView tvCreateTime;

    public final AppCompatTextView tvDialogTitle;

    public final AppCompatTextView tvDownloadHint;

    public final AppCompatTextView tvProgressFilename;

    public DialogAipptExportBinding(ConstraintLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatEditText p4, AppCompatImageView p5, AppCompatImageView p6, AppCompatImageView p7, AppCompatImageView p8, AppCompatImageView p9, AppCompatImageView p10, ProgressBar p11, ConstraintLayout p12, ConstraintLayout p13, AppCompatTextView p14, AppCompatTextView p15, AppCompatTextView p16, AppCompatTextView p17, int p18) {
        this.rootView = p0;
        this.btnExportLongImage = p1;
        this.btnExportPdf = p2;
        this.btnExportPpt = p3;
        this.etFilename = p4;
        this.ivCover = p5;
        this.ivDialogClose = p6;
        this.ivEditClear = p7;
        this.ivEditConfirm = p8;
        this.ivEditPen = p9;
        this.ivProgressCover = p10;
        this.pbDownload = p11;
        this.progressState = p12;
        this.selectState = p13;
        this.tvCreateTime = p14;
        this.tvDialogTitle = p15;
        this.tvDownloadHint = p16;
        this.tvProgressFilename = p17;
        this.index = p18;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
