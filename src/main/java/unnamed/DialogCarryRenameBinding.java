package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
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
public final class DialogCarryRenameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final TextView btnCancel;

    public final TextView btnSave;

    public final EditText etName;

    public final EditText editCarryName;

    /** The name field, as the rename dialog's click handler names it. */
    public final EditText nameInput;

    public DialogCarryRenameBinding(FrameLayout p0, TextView p1, TextView p2, EditText p3) {
        this.rootView = p0;
        this.btnCancel = p1;
        this.btnSave = p2;
        this.etName = p3;
        this.editCarryName = p3;
        this.nameInput = p3;
    }

    private DialogCarryRenameBinding(FrameLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.btnCancel = (TextView) views[0];
        this.btnSave = (TextView) views[1];
        this.etName = (EditText) views[2];
        this.editCarryName = (EditText) views[3];
        this.nameInput = this.editCarryName;
    }

    @NonNull
    public static DialogCarryRenameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCarryRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_carry_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCarryRenameBinding bind(@NonNull View rootView) {
        Object[] views = new Object[4];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnCancel)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.btnSave);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnSave)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.etName);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etName)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.editCarryName);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editCarryName)));
        }
        return new DialogCarryRenameBinding((FrameLayout) rootView, views);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
