package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class DialogRenewalReminderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final AppCompatImageView ivClose;

    public final AppCompatTextView tvCancel;

    public final AppCompatTextView tvCancelMethod;

    public final AppCompatTextView tvConfirm;

    public final AppCompatTextView tvContent;

    public final AppCompatTextView tvMessage;

    public final AppCompatTextView tvManualDesc;

    public DialogRenewalReminderBinding(LinearLayout p0, AppCompatImageView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5) {
        this.rootView = p0;
        this.ivClose = p1;
        this.tvCancel = p2;
        this.tvCancelMethod = p3;
        this.tvConfirm = p4;
        this.tvContent = p5;
        this.tvMessage = null;
        this.tvManualDesc = null;
    }

    private DialogRenewalReminderBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (AppCompatImageView) views[0];
        this.tvCancel = (AppCompatTextView) views[1];
        this.tvCancelMethod = (AppCompatTextView) views[2];
        this.tvConfirm = (AppCompatTextView) views[3];
        this.tvContent = (AppCompatTextView) views[4];
        this.tvMessage = (AppCompatTextView) views[5];
        this.tvManualDesc = (AppCompatTextView) views[6];
    }

    @NonNull
    public static DialogRenewalReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRenewalReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_renewal_reminder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRenewalReminderBinding bind(@NonNull View rootView) {
        Object[] views = new Object[7];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvCancelMethod);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancelMethod)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvConfirm);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvConfirm)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvContent);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvContent)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMessage)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.tvManualDesc);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvManualDesc)));
        }
        return new DialogRenewalReminderBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
