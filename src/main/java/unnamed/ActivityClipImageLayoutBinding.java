package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.picker.widget.crop.PerspectiveCropImageView;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/activity_clip_image_layout.xml (the clip preview page, CameraPreviewObserver),
 * in the form the viewBinding generator gives.
 */
public final class ActivityClipImageLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView cameraPreviewIvBack;

    @NonNull
    public final PerspectiveCropImageView ivClipResult;

    @NonNull
    public final AppCompatImageView ivConfirm;

    @NonNull
    public final AppCompatImageView ivResetCamera;

    @NonNull
    public final AppCompatImageView ivRotate;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final AppCompatImageView ivTransitionImage;

    private ActivityClipImageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView cameraPreviewIvBack,
            @NonNull PerspectiveCropImageView ivClipResult, @NonNull AppCompatImageView ivConfirm,
            @NonNull AppCompatImageView ivResetCamera, @NonNull AppCompatImageView ivRotate, @NonNull LinearLayout layoutBottom,
            @NonNull AppCompatImageView ivTransitionImage) {
        this.rootView = rootView;
        this.cameraPreviewIvBack = cameraPreviewIvBack;
        this.ivClipResult = ivClipResult;
        this.ivConfirm = ivConfirm;
        this.ivResetCamera = ivResetCamera;
        this.ivRotate = ivRotate;
        this.layoutBottom = layoutBottom;
        this.ivTransitionImage = ivTransitionImage;
    }

    /** The crop frame over the photo: the photo view itself (it rotates and crops). */
    @NonNull
    public PerspectiveCropImageView getCropView() {
        return ivClipResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityClipImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClipImageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_clip_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClipImageLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.cameraPreviewIvBack;
        missingId: {
            AppCompatImageView cameraPreviewIvBack = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreviewIvBack == null) break missingId;
            id = R.id.ivClipResult;
            PerspectiveCropImageView ivClipResult = ViewBindings.findChildViewById(rootView, id);
            if (ivClipResult == null) break missingId;
            id = R.id.ivConfirm;
            AppCompatImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ivConfirm == null) break missingId;
            id = R.id.ivResetCamera;
            AppCompatImageView ivResetCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivResetCamera == null) break missingId;
            id = R.id.ivRotate;
            AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
            if (ivRotate == null) break missingId;
            id = R.id.layoutBottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) break missingId;
            id = R.id.ivTransitionImage;
            AppCompatImageView ivTransitionImage = ViewBindings.findChildViewById(rootView, id);
            if (ivTransitionImage == null) break missingId;
            return new ActivityClipImageLayoutBinding((ConstraintLayout) rootView, cameraPreviewIvBack, ivClipResult,
                    ivConfirm, ivResetCamera, ivRotate, layoutBottom, ivTransitionImage);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
