package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SettingsMemoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatEditText etMemoryContent;

    public final AppCompatImageView ivMemoryBack;

    public final LinearLayout llMemoryEmpty;

    public final LinearLayout llMemoryFooter;

    public final NestedScrollView nsvMemoryContent;

    public final AppCompatTextView tvAddMemory;

    public final AppCompatTextView tvClearAllMemory;

    public final AppCompatTextView tvMemoryCancel;

    public final AppCompatTextView tvMemoryContent;

    public final AppCompatTextView tvMemoryEdit;

    public SettingsMemoryBinding(ConstraintLayout p0, AppCompatEditText p1, AppCompatImageView p2, LinearLayout p3, LinearLayout p4, NestedScrollView p5, AppCompatTextView p6, AppCompatTextView p7, AppCompatTextView p8, AppCompatTextView p9, AppCompatTextView p10, View p11) {
        this.rootView = p0;
        this.etMemoryContent = p1;
        this.ivMemoryBack = p2;
        this.llMemoryEmpty = p3;
        this.llMemoryFooter = p4;
        this.nsvMemoryContent = p5;
        this.tvAddMemory = p6;
        this.tvClearAllMemory = p7;
        this.tvMemoryCancel = p8;
        this.tvMemoryContent = p9;
        this.tvMemoryEdit = p10;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
