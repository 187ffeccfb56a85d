package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
public final class ClawMemoryExitEditBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatImageView ivClose;

    public final AppCompatTextView tvDiscard;

    public final AppCompatTextView tvSave;

    public final AppCompatTextView tvRetry;

    public final AppCompatTextView tvLater;

    public final LinearLayout llShare;

    public final LinearLayout llDownload;

    public final AppCompatTextView tvCancel;

    public ClawMemoryExitEditBinding(FrameLayout p0, AppCompatImageView p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.ivClose = p1;
        this.tvDiscard = p2;
        this.tvSave = p3;
        this.tvRetry = null;
        this.tvLater = null;
        this.llShare = null;
        this.llDownload = null;
        this.tvCancel = null;
    }

    private ClawMemoryExitEditBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.ivClose = (AppCompatImageView) views[0];
        this.tvDiscard = (AppCompatTextView) views[1];
        this.tvSave = (AppCompatTextView) views[2];
        this.tvRetry = (AppCompatTextView) views[3];
        this.tvLater = (AppCompatTextView) views[4];
        this.llShare = (LinearLayout) views[5];
        this.llDownload = (LinearLayout) views[6];
        this.tvCancel = (AppCompatTextView) views[7];
    }

    @NonNull
    public static ClawMemoryExitEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClawMemoryExitEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.claw_memory_exit_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClawMemoryExitEditBinding bind(@NonNull View rootView) {
        Object[] views = new Object[8];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.tvDiscard);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDiscard)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvSave);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSave)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.tvRetry);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvRetry)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.tvLater);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvLater)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.llShare);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llShare)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.llDownload);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llDownload)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tvCancel);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCancel)));
        }
        return new ClawMemoryExitEditBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
