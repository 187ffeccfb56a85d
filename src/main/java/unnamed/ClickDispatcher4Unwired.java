package unnamed;

import android.view.View;

import com.base.subscribe.module.product.SingleProductFragment;
import com.tools.pay.ui.VipAccountDialog;

/**
 * ClickDispatcher4's branches for the kinds no file constructs (0, 9, 10, and any index above 10 as
 * the default). Out of the build: they call SingleProductFragment, com.tools.pay.C and
 * VipAccountDialog, which no file holds.
 */
final class ClickDispatcher4Unwired {
    static void onClick(int index, View v) {
        switch (index) {
            case 0:
                SingleProductFragment.onViewClicked(v);
                return;
            case 9:
                com.tools.pay.C.onViewClicked(v);
                return;
            case 10:
                VipAccountDialog.onViewClicked(v);
                return;
            default:
                VipAccountDialog.onOtherViewClicked(v);
                return;
        }
    }
}
