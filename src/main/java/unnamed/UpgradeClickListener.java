/*
 * Click listener that routes a tap to an AppUpgradeActivity: kind 0 calls onUpgradeClicked, and
 * any other kind calls onCloseClicked, each receiving the tapped view.
 */
package unnamed;

import android.view.View;

import com.norronia.report.sdk.AppUpgradeActivity;

public final class UpgradeClickListener
        implements View.OnClickListener {

    public final int kind;
    public final AppUpgradeActivity activity;

    public UpgradeClickListener(AppUpgradeActivity act, int kind) {
        this.kind = kind;
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        int i = this.kind;
        AppUpgradeActivity act = this.activity;
        if (i != 0) {
            act.onCloseClicked(view);
        } else {
            act.onUpgradeClicked(view);
        }
    }
}
