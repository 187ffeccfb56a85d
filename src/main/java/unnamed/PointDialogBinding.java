package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PointDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final View choiceArea;

    public final View ivChoice;

    public final View tvCancel;

    public final View tvConfirm;

    public final View tvMessage;

    public final View checkIcon;

    /** The check icon, as the dialog's click handler names it. */
    public final View checkView;

    public final AppCompatTextView messageText;

    public PointDialogBinding(FrameLayout p0, View p1, View p2, View p3, View p4, View p5) {
        this.rootView = p0;
        this.choiceArea = p1;
        this.ivChoice = p2;
        this.tvCancel = p3;
        this.tvConfirm = p4;
        this.tvMessage = p5;
        this.checkIcon = p2;
        this.checkView = p2;
        this.messageText = null;
    }

    private PointDialogBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.choiceArea = (View) views[0];
        this.ivChoice = (View) views[1];
        this.tvCancel = (View) views[2];
        this.tvConfirm = (View) views[3];
        this.tvMessage = (View) views[4];
        this.checkIcon = (View) views[5];
        this.checkView = this.checkIcon;
        this.messageText = (AppCompatTextView) views[6];
    }

    @NonNull
    public static PointDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PointDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.point_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PointDialogBinding bind(@NonNull View rootView) {
        Object[] views = new Object[7];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.choiceArea);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.choiceArea)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivChoice);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivChoice)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvConfirm);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvConfirm)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMessage)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.checkIcon);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkIcon)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.messageText);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.messageText)));
        }
        return new PointDialogBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
