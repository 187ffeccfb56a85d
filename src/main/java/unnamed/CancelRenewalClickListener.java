/*
 * Sends a click in the renewal-cancellation dialog to one of two static dialog handlers, chosen by
 * the mode fixed at construction.
 */
package unnamed;

import android.view.View;

import com.base.subscribe.module.renewal.dialog.CancelRenewalDialog;

public final class CancelRenewalClickListener implements View.OnClickListener {
    public final int mode;
    public final CancelRenewalDialog dialog;


    public CancelRenewalClickListener(CancelRenewalDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int mode = this.mode;
        CancelRenewalDialog dialog = this.dialog;
        // Mode 0 calls the cancel handler; any other value calls the confirm handler.
        switch (mode) {
            case 0:
                CancelRenewalDialog.onCancelClick(dialog, v);
                break;
            default:
                CancelRenewalDialog.onConfirmClick(dialog, v);
                break;
        }
    }
}
