/*
 * Keeps the float window service's current index in step with the pager and pushes the problem
 * list again on each page selection.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.solrodor.kmzs.business.solvequestion.FloatWindowService;

public final class FloatWindowPageListener extends ViewPager2.OnPageChangeCallback {
    public final FloatWindowService service;

    public FloatWindowPageListener(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public final void onPageSelected(int position) {
        this.service.currentIndex = position;
        // Re-sends the view model's current problems so that the update runs with the index stored
        // on the line above.
        this.service.updateProblems(this.service.getViewModel().getUiState().getValue().getProblems());
    }
}
