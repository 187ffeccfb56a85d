/*
 * Click listener that sends a click to one of three AlertDialogBuilder handlers, chosen by the
 * index given at construction.
 */
package unnamed;

import android.view.View;

import com.tools.pay.AlertDialogBuilder;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final int index;
    public final AlertDialogBuilder owner;

    public ClickDispatcher3(AlertDialogBuilder alertDialogBuilder, int i) {
        this.index = i;
        this.owner = alertDialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        AlertDialogBuilder alertDialogBuilder = this.owner;

        // Index 0 selects the first handler and 1 the second; every other value, negative ones
        // included, selects the third.
        if (i == 0) {
            AlertDialogBuilder.onFirstButtonClick(alertDialogBuilder, view);
        } else if (i == 1) {
            AlertDialogBuilder.onSecondButtonClick(alertDialogBuilder, view);
        } else {
            AlertDialogBuilder.onThirdButtonClick(alertDialogBuilder, view);
        }
    }
}
