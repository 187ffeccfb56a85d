package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class WatermarkSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final AppCompatImageView ivClose;

    public final AppCompatImageView ivSwitch;

    public final AppCompatTextView tvDesc2;

    public final AppCompatTextView tvSave;

    public final AppCompatTextView tvWatermarkDesc;

    /** The save-without-watermark switch, as the dialog's click handler names it. */
    public final AppCompatImageView optionToggle;

    public WatermarkSettingBinding(ConstraintLayout p0, AppCompatImageView p1, AppCompatImageView p2, AppCompatTextView p3, AppCompatTextView p4) {
        this.rootView = p0;
        this.ivClose = p1;
        this.ivSwitch = p2;
        this.tvDesc2 = p3;
        this.tvSave = p4;
        this.tvWatermarkDesc = p3;
        this.optionToggle = p2;
    }

    private WatermarkSettingBinding(ConstraintLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (AppCompatImageView) views[0];
        this.ivSwitch = (AppCompatImageView) views[1];
        this.tvDesc2 = (AppCompatTextView) views[2];
        this.tvSave = (AppCompatTextView) views[3];
        this.tvWatermarkDesc = (AppCompatTextView) views[4];
        this.optionToggle = this.ivSwitch;
    }

    @NonNull
    public static WatermarkSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WatermarkSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.watermark_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WatermarkSettingBinding bind(@NonNull View rootView) {
        Object[] views = new Object[5];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivSwitch);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSwitch)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvDesc2);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDesc2)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvSave);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSave)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvWatermarkDesc);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvWatermarkDesc)));
        }
        return new WatermarkSettingBinding((ConstraintLayout) rootView, views);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
