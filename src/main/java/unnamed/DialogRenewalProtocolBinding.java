/*
 * View binding for the renewal protocol dialog layout. inflate builds the view tree without
 * attaching it, checks that each required child view exists, and wraps the root together with the
 * message, cancel and confirm text views. A missing child fails at once with a
 * NullPointerException that names its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrodor.kmzs.R;

public final class DialogRenewalProtocolBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView dialogMsg;
    public final AppCompatTextView subCancel;
    public final AppCompatTextView subConfirm;

    public DialogRenewalProtocolBinding (ConstraintLayout rootView, AppCompatTextView dialogMsg, AppCompatTextView subCancel, AppCompatTextView subConfirm) {
        this.rootView = rootView;
        this.dialogMsg = dialogMsg;
        this.subCancel = subCancel;
        this.subConfirm = subConfirm;
    }

    public static DialogRenewalProtocolBinding inflate (LayoutInflater inflater, ViewGroup group) {
        // attachToParent is false, so the caller decides where the root goes; group only supplies
        // layout parameters.
        View view = inflater.inflate(R.layout.dialog_renewal_protocol, group, false);
        // id is reassigned before each lookup so that, on failure, it still holds the ID of the
        // first view that was not found.
        int id = R.id.cnButtonArea;
        LinearLayoutCompat area = ViewBindings.findChildViewById(view, id);
        if (area != null) {
            // The inflated root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout layout = (ConstraintLayout)view;
            id = R.id.dialog_msg;
            AppCompatTextView dialogMsg = ViewBindings.findChildViewById(view, id);
            if (dialogMsg != null) {
                id = R.id.sub_cancel;
                AppCompatTextView subCancel = ViewBindings.findChildViewById(view, id);
                if (subCancel != null) {
                    id = R.id.sub_confirm;
                    AppCompatTextView subConfirm = ViewBindings.findChildViewById(view, id);
                    if (subConfirm != null) {
                        // The button area and the title must exist, but neither is kept in the
                        // binding.
                        id = R.id.title;
                        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            return new DialogRenewalProtocolBinding(layout, dialogMsg, subCancel, subConfirm);
                        }
                    }
                }
            }
        }

        // The resource name is resolved only on the failure path, so a missing sub_confirm yields
        // a message that ends with that view's full resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot () {
        return this.rootView;
    }
}
