/*
 * Handles clicks on the talent management page by index. Indexes 0 and 1 leave the page through
 * LeavePageLambda in the activity's lifecycle scope, and 2 opens the talent create screen. Any
 * other index retries a failed first load, or otherwise opens the create screen.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.business.carryvideo.talent.CarryVideoTalentCreateActivity
import kotlinx.coroutines.launch

class TalentCreateClickAction(
    private val owner: CarryTalentManageActivity,
    private val index: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                // isLeaving is set before the launch, so repeated taps start the leave coroutine
                // only once.
                if (!owner.isLeaving) {
                    owner.isLeaving = true
                    owner.activity().lifecycleScope.launch(block = LeavePageLambda(owner))
                }
            }
            1 -> {
                if (!owner.isLeaving) {
                    owner.isLeaving = true
                    owner.activity().lifecycleScope.launch(block = LeavePageLambda(owner))
                }
            }
            2 -> {
                val launcher = owner.createTalentLauncher
                launcher.launch(Intent(owner.activity(), CarryVideoTalentCreateActivity::class.java))
            }
            else -> {
                // Example: if the talent list's initial load failed, the click calls retry instead
                // of opening the create screen.
                if (owner.getViewModel().talentList.state.value.isInitialLoadFailed) {
                    owner.getViewModel().retry()
                } else {
                    val launcher = owner.createTalentLauncher
                    launcher.launch(Intent(owner.activity(), CarryVideoTalentCreateActivity::class.java))
                }
            }
        }
    }
}

/** The page's view model. */
private fun CarryTalentManageActivity.getViewModel(): CarryTalentViewModel = viewModel
