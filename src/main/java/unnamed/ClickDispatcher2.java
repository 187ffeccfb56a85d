/*
 * Click listener that routes every click, using a mode fixed at construction, to one of two static
 * handlers on AlertDialogBuilder. Each handler receives the delegate listener, the builder and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.tools.pay.AlertDialogBuilder;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int mode;
    public final View.OnClickListener delegate;
    public final AlertDialogBuilder payHelper;

    public ClickDispatcher2(View.OnClickListener onClickListener, AlertDialogBuilder alertDialogBuilder, int i) {
        this.mode = i;
        this.delegate = onClickListener;
        this.payHelper = alertDialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AlertDialogBuilder alertDialogBuilder = this.payHelper;
        View.OnClickListener onClickListener = this.delegate;
        // Mode 0 selects the primary handler. Every other value, not just 1, falls to the
        // secondary handler.
        switch (i) {
            case 0:
                AlertDialogBuilder.handleClickPrimary(onClickListener, alertDialogBuilder, view);
                return;
            default:
                AlertDialogBuilder.handleClickSecondary(onClickListener, alertDialogBuilder, view);
                return;
        }
    }
}
