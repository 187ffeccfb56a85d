/*
 * Forwards clicks to a VipAccountDialog. Type 0 runs its close handler and any other type runs its
 * confirm handler, each receiving the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import com.tools.pay.ui.VipAccountDialog;

public final class VipAccountClickListener implements View.OnClickListener {

    public final int type;
    public final VipAccountDialog dialog;

    public VipAccountClickListener(VipAccountDialog vipAccountDialog, int i) {
        this.type = i;
        this.dialog = vipAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                VipAccountDialog.onCloseClick(this.dialog, view);
                return;
            default:
                VipAccountDialog.onConfirmClick(this.dialog, view);
                return;
        }
    }
}
