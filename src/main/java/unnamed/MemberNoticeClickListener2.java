/*
 * Click listener for a MemberNoticeDialog. Index 0 routes the click to onCloseClick and any other
 * index to onConfirmClick; both static methods get the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import com.base.subscribe.module.product.dialog.MemberNoticeDialog;

public final class MemberNoticeClickListener2 implements View.OnClickListener {
    public final int index;
    public final MemberNoticeDialog dialog;

    public MemberNoticeClickListener2(MemberNoticeDialog memberNoticeDialog, int i) {
        this.index = i;
        this.dialog = memberNoticeDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        MemberNoticeDialog memberNoticeDialog = this.dialog;
        switch (i) {
            case 0:
                MemberNoticeDialog.onCloseClick(memberNoticeDialog, view);
                return;
            default:
                MemberNoticeDialog.onConfirmClick(memberNoticeDialog, view);
                return;
        }
    }
}
