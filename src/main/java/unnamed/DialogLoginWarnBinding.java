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
public final class DialogLoginWarnBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final AppCompatTextView agree;

    public final AppCompatTextView cancel;

    public final AppCompatTextView tvLoginDialogInfo;

    public DialogLoginWarnBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3) {
        this.rootView = p0;
        this.agree = p1;
        this.cancel = p2;
        this.tvLoginDialogInfo = p3;
    }

    private DialogLoginWarnBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.agree = (AppCompatTextView) views[0];
        this.cancel = (AppCompatTextView) views[1];
        this.tvLoginDialogInfo = (AppCompatTextView) views[2];
    }

    @NonNull
    public static DialogLoginWarnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoginWarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_login_warn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoginWarnBinding bind(@NonNull View rootView) {
        Object[] views = new Object[3];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.agree);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.agree)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.cancel);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cancel)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvLoginDialogInfo);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvLoginDialogInfo)));
        }
        return new DialogLoginWarnBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
