package unnamed

import android.os.Build
import android.widget.NumberPicker
import androidx.annotation.RequiresApi

/** Styling of the automation time wheels that needs API 29. */
object PickerUtil {
    /** Drops the picker's selection divider lines; the sheet marks the selected row itself. */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun applyQStyle(picker: NumberPicker) {
        picker.selectionDividerHeight = 0
    }
}
