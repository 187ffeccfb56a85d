/*
 * Click handler for the time dialog, chosen by actionType. A value of 0 only dismisses the dialog.
 * Any other value builds a LocalTime from the hour and minute pickers, hands it to onConfirm and
 * then dismisses. LocalTime.of throws if a picker holds a value outside 0..23 or 0..59.
 */
package unnamed

import android.view.View
import java.time.LocalTime

internal class TimePickerClickAction(
        private val dialog: AutomationTimeDialog,
        private val actionType: Int,
) : Function1<View, Unit> {

        override fun invoke(view: View) {
                when (actionType) {
                        0 -> {
                                dialog.dismiss()
                        }

                        else -> {
                                val callback = dialog.onConfirm
                                val binding = dialog.binding
                                val selectedTime = LocalTime.of(
                                        binding.hourPicker.value,
                                        binding.minutePicker.value
                                )
                                callback(selectedTime)
                                dialog.dismiss()
                        }
                }
        }
}
