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
 * View binding for layout/popup_claw_automation_channel.xml, in the form the viewBinding generator gives.
 */
public final class PopupClawAutomationChannelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvWechat;

    @NonNull
    public final AppCompatTextView tvFeishu;

    @NonNull
    public final AppCompatImageView ivApp;

    @NonNull
    public final AppCompatImageView ivWechat;

    @NonNull
    public final AppCompatImageView ivFeishu;

    @NonNull
    public final View rowApp;

    @NonNull
    public final View rowWechat;

    @NonNull
    public final View rowFeishu;

    private PopupClawAutomationChannelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvWechat, @NonNull AppCompatTextView tvFeishu, @NonNull AppCompatImageView ivApp, @NonNull AppCompatImageView ivWechat, @NonNull AppCompatImageView ivFeishu, @NonNull View rowApp, @NonNull View rowWechat, @NonNull View rowFeishu) {
        this.rootView = rootView;
        this.tvWechat = tvWechat;
        this.tvFeishu = tvFeishu;
        this.ivApp = ivApp;
        this.ivWechat = ivWechat;
        this.ivFeishu = ivFeishu;
        this.rowApp = rowApp;
        this.rowWechat = rowWechat;
        this.rowFeishu = rowFeishu;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupClawAutomationChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupClawAutomationChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_claw_automation_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupClawAutomationChannelBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.tvWechat;
            AppCompatTextView tvWechat = ViewBindings.findChildViewById(rootView, id);
            if (tvWechat == null) {
                break missingId;
            }
            id = R.id.tvFeishu;
            AppCompatTextView tvFeishu = ViewBindings.findChildViewById(rootView, id);
            if (tvFeishu == null) {
                break missingId;
            }
            id = R.id.ivApp;
            AppCompatImageView ivApp = ViewBindings.findChildViewById(rootView, id);
            if (ivApp == null) {
                break missingId;
            }
            id = R.id.ivWechat;
            AppCompatImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivWechat == null) {
                break missingId;
            }
            id = R.id.ivFeishu;
            AppCompatImageView ivFeishu = ViewBindings.findChildViewById(rootView, id);
            if (ivFeishu == null) {
                break missingId;
            }
            id = R.id.rowApp;
            View rowApp = ViewBindings.findChildViewById(rootView, id);
            if (rowApp == null) {
                break missingId;
            }
            id = R.id.rowWechat;
            View rowWechat = ViewBindings.findChildViewById(rootView, id);
            if (rowWechat == null) {
                break missingId;
            }
            id = R.id.rowFeishu;
            View rowFeishu = ViewBindings.findChildViewById(rootView, id);
            if (rowFeishu == null) {
                break missingId;
            }
            return new PopupClawAutomationChannelBinding((ConstraintLayout) rootView, tvWechat, tvFeishu, ivApp, ivWechat, ivFeishu, rowApp, rowWechat, rowFeishu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
