/*
 * Hides the owner's header and schedules its delayed load task 500 ms later. It then resets the
 * loaded models and posts event 20 on the shared bus.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.eventbus.EventMsg

class HideViewSuspend(private val owner: ModelChoiceFragment)  {
    suspend fun hideAndReset() {

        owner.binding?.header?.setVisibility(View.GONE)

        owner.mainHandler.postDelayed(owner.delayedLoadTask, 500)

        ModelLoadManager.resetModels()

        EventBusHolder.getBus().post(EventMsg(20, null))
    }

}
