/*
 * Runnable that calls one of four static ContentLoadingProgressBar methods on the stored bar,
 * chosen by action. Actions 0, 1 and 2 each pick their own method.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    /**
     * Fixed at construction. Any value outside 0 to 2, negatives included, falls to the default
     * branch.
     */
    public final int action;
    public final ContentLoadingProgressBar bar;

    public ProgressBarRunnable(ContentLoadingProgressBar bar, int action) {
        this.action = action;
        this.bar = bar;
    }

    @Override
    public final void run() {
        int action = this.action;
        ContentLoadingProgressBar bar = this.bar;
        switch (action) {
            case 0:
                ContentLoadingProgressBar.d(bar);
                return;
            case 1:
                ContentLoadingProgressBar.c(bar);
                return;
            case 2:
                ContentLoadingProgressBar.a(bar);
                return;
            default:
                ContentLoadingProgressBar.b(bar);
                return;
        }
    }
}
