/*
 * Handles clicks on a CycleSelectDialog by index: 0 closes the dialog, while 1 and 2 choose daily
 * and weekly. Each choice stores the cycle, refreshes the indicators and then calls
 * selectListener.
 */
package unnamed

import android.view.View

class PeriodPickerClickListener(private val receiver: CycleSelectDialog, private val index: Int) : Function1<View, Unit> {

    override fun invoke(v: View) {
        when (index) {
            0 -> {
                receiver.dismiss()
            }
            1 -> {
                receiver.cycleType = AutomationCycle.DAILY
                // The indicators are updated before selectListener, so the dialog already shows the new
                // choice when the callback runs.
                receiver.updateIndicators()
                receiver.selectListener(AutomationCycle.DAILY)
            }
            2 -> {
                receiver.cycleType = AutomationCycle.WEEKLY
                receiver.updateIndicators()
                receiver.selectListener(AutomationCycle.WEEKLY)
            }
            else -> {
                receiver.cycleType = AutomationCycle.MONTHLY
                receiver.updateIndicators()
                receiver.selectListener(AutomationCycle.MONTHLY)
            }
        }
    }
}
