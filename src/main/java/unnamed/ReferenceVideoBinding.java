package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ReferenceVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final MaterialCardView refVideoCard;

    public final ImageView refVideoCover;

    public final ImageView refVideoDelete;

    public final LinearLayout refVideoEmpty;

    public final LinearLayout refVideoFailed;

    public final ImageView refVideoPlay;

    public final ProgressBar refVideoProgressIcon;

    public final TextView refVideoProgressText;

    public final AppCompatTextView refVideoReplace;

    public final ConstraintLayout refVideoSuccess;

    public final LinearLayout refVideoUploading;

    public final FrameLayout referenceVideoLoadingOverlay;

    public ReferenceVideoBinding(FrameLayout p0, MaterialCardView p1, ImageView p2, ImageView p3, LinearLayout p4, LinearLayout p5, ImageView p6, ProgressBar p7, TextView p8, AppCompatTextView p9, ConstraintLayout p10, LinearLayout p11, FrameLayout p12) {
        this.rootView = p0;
        this.refVideoCard = p1;
        this.refVideoCover = p2;
        this.refVideoDelete = p3;
        this.refVideoEmpty = p4;
        this.refVideoFailed = p5;
        this.refVideoPlay = p6;
        this.refVideoProgressIcon = p7;
        this.refVideoProgressText = p8;
        this.refVideoReplace = p9;
        this.refVideoSuccess = p10;
        this.refVideoUploading = p11;
        this.referenceVideoLoadingOverlay = p12;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
