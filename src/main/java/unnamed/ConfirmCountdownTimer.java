/*
 * Counts down on the dialog's confirm button: each one-second tick shows the whole seconds
 * remaining, and on finish the button is enabled and shows the plain confirm text.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solrodor.kmzs.R;

public final class ConfirmCountdownTimer extends CountDownTimer {
    public final CountdownConfirmDialog dialog;

    public ConfirmCountdownTimer(CountdownConfirmDialog countdownConfirmDialog, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.dialog = countdownConfirmDialog;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.dialog.getBinding().tvConfirm.setEnabled(true);
        this.dialog.getBinding().tvConfirm.setText(ChatUtils.getString3(R.string.string_confirm));
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2500 ms remaining displays as 2.
        this.dialog.getBinding().tvConfirm.setText(ChatUtils.getFormattedString(R.string.string_confirm_countdown_format, new Object[]{Long.valueOf(millisUntilFinished / 1000)}));
    }
}
