package unnamed

import android.view.View

/**
 * index 0 dismisses the dialog. Indexes 1 and 2 choose DAILY and WEEKLY, and any other value
 * chooses MONTHLY.
 */
class PeriodPickerClickListener(private val receiver: CycleSelectDialog, private val index: Int) : Function1<View, Unit> {

    override fun invoke(v: View) {
        when (index) {
            0 -> {
                receiver.dismiss()
            }
            1 -> {
                receiver.selected = AutomationCycle.DAILY
                // The indicators are updated before onSelect, so the dialog already shows the new
                // choice when the callback runs.
                receiver.updateIndicators()
                receiver.onSelect(AutomationCycle.DAILY)
            }
            2 -> {
                receiver.selected = AutomationCycle.WEEKLY
                receiver.updateIndicators()
                receiver.onSelect(AutomationCycle.WEEKLY)
            }
            else -> {
                receiver.selected = AutomationCycle.MONTHLY
                receiver.updateIndicators()
                receiver.onSelect(AutomationCycle.MONTHLY)
            }
        }
    }
}
