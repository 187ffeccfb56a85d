/*
 * Runnable that holds an AutoPlayViewPager. Its run reads the pager class's DEFAULT_VALUE constant
 * into a local and returns.
 */
package unnamed;

import com.solrodor.kmzs.business.home.widget.AutoPlayViewPager;

public final class AutoPlayRunnable implements Runnable {
    public final AutoPlayViewPager pager;

    public AutoPlayRunnable(AutoPlayViewPager autoPlayViewPager) {
        this.pager = autoPlayViewPager;
    }

    @Override
    public final void run() {
        int defaultValue = AutoPlayViewPager.DEFAULT_VALUE;
    }
}
