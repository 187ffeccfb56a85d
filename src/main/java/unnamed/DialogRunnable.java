/*
 * Runnable that shows or dismisses a DialogController's progress dialog, depending on action.
 * Action 0 creates the dialog on first use, shows it, and queues handler message 1 for ten seconds
 * later. Any other action removes pending message 1 and dismisses a showing dialog. Exceptions
 * from either path go to ErrorReporter instead of propagating.
 */
package unnamed;

import android.app.Dialog;

public final class DialogRunnable implements Runnable {
    public final int action;
    public final DialogController host;

    public DialogRunnable(DialogController dialogController, int action) {
        this.action = action;
        this.host = dialogController;
    }

    @Override
    public final void run() {
        int action = this.action;
        DialogController dialogController = this.host;
        switch (action) {
            case 0:
                // The dialog is created once and kept on the controller, so later runs reuse it.
                // setCancelable(false) stops the user from cancelling it.
                if (dialogController.dialog == null) {
                    dialogController.dialog = new ProgressDialog(dialogController, dialogController.context);
                    dialogController.dialog.setCancelable(false);
                }
                try {
                    // If the dialog is already showing, it is left alone and no second delayed
                    // message is queued.
                    if (!dialogController.dialog.isShowing()) {
                        dialogController.dialog.show();
                        dialogController.handler.sendEmptyMessageDelayed(1, 10000L);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ErrorReporter.report(e);
                    return;
                }
            default:
                Dialog dialog = dialogController.dialog;
                // Returns early when the dialog was never created or is not showing.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                try {
                    // Message 1 is removed before dismissing, so it does not arrive after the
                    // dialog has closed.
                    dialogController.handler.removeMessages(1);
                    dialogController.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    ErrorReporter.report(e);
                    return;
                }
        }
    }
}
