/*
 * Handles clicks by mode. Mode 0 closes the observer's activity. Any other mode runs
 * SlideControlUpdater through KFoxNativeLoader.launch in the activity's lifecycle scope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope

class TalentCropClickHandler(val observer: CarryTalentCropObserver, val mode: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val observer = observer
        when (mode) {
            0 -> observer.activity.finish()
            else -> KFoxNativeLoader.launch(observer.activity.lifecycleScope, block = SlideControlUpdater(observer))
        }
    }
}
