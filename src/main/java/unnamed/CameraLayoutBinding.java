package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talmevan.kitcommon.widget.StatusBar;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class CameraLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final LinearLayout btnFloatWindowEntry;

    public final FrameLayout cameraPreviewBottomArea;

    public final AppCompatImageView cameraPreviewFlash;

    public final AppCompatImageView cameraPreviewHistory;

    public final AppCompatImageView cameraPreviewIvBack;

    public final PreviewView cameraPreviewPv;

    public final StatusBar cameraPreviewStatusBar;

    public final ConstraintLayout rootLayout;

    public final FrameLayout flFileRange;

    public final AppCompatImageView imageFocus;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvFileRangeHint;

    public CameraLayoutBinding(ConstraintLayout p0, LinearLayout p1, FrameLayout p2, AppCompatImageView p3, AppCompatImageView p4, AppCompatImageView p5, PreviewView p6, StatusBar p7, ConstraintLayout p8, FrameLayout p9, AppCompatImageView p10, RecyclerView p11, AppCompatTextView p12) {
        this.rootView = p0;
        this.btnFloatWindowEntry = p1;
        this.cameraPreviewBottomArea = p2;
        this.cameraPreviewFlash = p3;
        this.cameraPreviewHistory = p4;
        this.cameraPreviewIvBack = p5;
        this.cameraPreviewPv = p6;
        this.cameraPreviewStatusBar = p7;
        this.rootLayout = p8;
        this.flFileRange = p9;
        this.imageFocus = p10;
        this.recyclerView = p11;
        this.tvFileRangeHint = p12;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
