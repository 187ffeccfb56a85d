package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_dialog_share (the share sheet of ShareDialog): the root FrameLayout and the
 * views the dialog looks up.
 */
public final class CheckBoxHolder implements ViewBinding {
    public final FrameLayout rootView;
    public final LinearLayoutCompat bottomArea;
    public final Guideline bottomLine;
    public final AppCompatCheckBox cbWebOrNet;
    public final ConstraintLayout container;
    public final LinearLayoutCompat horizontalMode;
    public final AppCompatImageView ivClose;
    public final LinearLayoutCompat picShareArea;
    public final RecyclerView recyclerView;
    public final LinearLayoutCompat shareLink;
    public final LinearLayoutCompat sharePic;
    public final View sharePicGap;
    public final AppCompatTextView tvSelectAll;
    public final AppCompatTextView tvShareLink;
    public final AppCompatTextView tvTitle;
    public final LinearLayoutCompat verticalMode;

    public CheckBoxHolder(FrameLayout rootView, LinearLayoutCompat bottomArea, Guideline bottomLine, AppCompatCheckBox cbWebOrNet, ConstraintLayout container, LinearLayoutCompat horizontalMode, AppCompatImageView ivClose, LinearLayoutCompat picShareArea, RecyclerView recyclerView, LinearLayoutCompat shareLink, LinearLayoutCompat sharePic, View sharePicGap, AppCompatTextView tvSelectAll, AppCompatTextView tvShareLink, AppCompatTextView tvTitle, LinearLayoutCompat verticalMode) {
        this.rootView = rootView;
        this.bottomArea = bottomArea;
        this.bottomLine = bottomLine;
        this.cbWebOrNet = cbWebOrNet;
        this.container = container;
        this.horizontalMode = horizontalMode;
        this.ivClose = ivClose;
        this.picShareArea = picShareArea;
        this.recyclerView = recyclerView;
        this.shareLink = shareLink;
        this.sharePic = sharePic;
        this.sharePicGap = sharePicGap;
        this.tvSelectAll = tvSelectAll;
        this.tvShareLink = tvShareLink;
        this.tvTitle = tvTitle;
        this.verticalMode = verticalMode;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
