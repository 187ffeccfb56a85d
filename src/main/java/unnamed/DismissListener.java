/*
 * Dialog dismiss listener that forwards the dismissed dialog and its owning fragment to
 * AutoRenewDismissHandlers: kind 0 goes to the primary dialog handler, any other kind to the
 * secondary one.
 */
package unnamed;

import android.content.DialogInterface;

import com.tools.pay.AutoRenewDismissHandlers;
import com.tools.pay.AutoRenewFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final AutoRenewFragment owner;
    /**
     * Selects the handler; only 0 leads to the primary one.
     */
    public final int kind;

    public DismissListener(AutoRenewFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AutoRenewFragment owner = this.owner;
        switch (this.kind) {
            case 0:
                AutoRenewDismissHandlers.onPrimaryDialogDismiss(owner, dialogInterface);
                return;
            default:
                AutoRenewDismissHandlers.onSecondaryDialogDismiss(owner, dialogInterface);
                return;
        }
    }
}
