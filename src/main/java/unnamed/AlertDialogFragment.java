/*
 * DialogFragment that returns the dialog preset in its public dialog field or, when none is set,
 * builds one empty AlertDialog from the host activity and keeps it for later calls. Cancel events
 * are passed to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public final class AlertDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public AlertDialogFragment() {}

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // Only the fallback path turns showsDialog off, so the fragment does not show the
            // AlertDialog it builds here.
            this.setShowsDialog(false);
            if (this.alertDialog == null) {
                Activity activity = this.getActivity();
                // Building requires the fragment to have an activity at this point.
                CryptoHttpUtils.checkNotNull(activity);
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public AlertDialogFragment(int i) {}
}
