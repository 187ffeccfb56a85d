/*
 * Shows a bottom sheet where the user picks an hour and a minute with two number pickers, and
 * passes the chosen time to onConfirm. The init block inflates the layout and looks up the four
 * required child views, throwing if any is absent. It then wraps them in the binding and seeds
 * both pickers from the given time. Close only dismisses, while confirm dismisses first and then
 * builds a LocalTime from the two picker values.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import java.time.LocalTime
import java.util.Locale

class AutomationTimeDialog(
    context: Context,
    time: LocalTime,
    internal val onConfirm: (LocalTime) -> Unit,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {
    internal val binding: AutomationTimeBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_claw_automation_time, null, false)
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivClose)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivClose)
            )
        val npHour = ViewBindings.findChildViewById<NumberPicker>(view, R.id.npHour)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.npHour)
            )
        val npMinute = ViewBindings.findChildViewById<NumberPicker>(view, R.id.npMinute)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.npMinute)
            )
        val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvConfirm)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvConfirm)
            )
        binding = AutomationTimeBinding(view as LinearLayoutCompat, ivClose, npHour, npMinute, tvConfirm, 3)
        setContentView(binding.root)
        setShowListener()
        // Hours run 0..23 and minutes 0..59, the same ranges LocalTime.of accepts, so the confirm
        // handler always gets valid arguments.
        setupPicker(npHour, 23, time.hour)
        setupPicker(npMinute, 59, time.minute)
        ivClose.setDebouncedClickListener { dismiss() }
        tvConfirm.setDebouncedClickListener {
            dismiss()
            onConfirm(LocalTime.of(npHour.value, npMinute.value))
        }
    }

    companion object {
        private fun setupPicker(picker: NumberPicker, max: Int, value: Int) {
            picker.minValue = 0
            picker.maxValue = max
            // Labels are zero-padded to two digits with a fixed US locale, so 7 shows as 07. The
            // array has max + 1 entries, one for each value from minValue 0, so 24 for hours and
            // 60 for minutes.
            picker.displayedValues = (0..max).map { String.format(Locale.US, "%02d", it) }.toTypedArray()
            picker.value = value
            picker.wrapSelectorWheel = true
            // Keeps the picker's inner text field from taking focus, so the value changes by
            // scrolling rather than by typing.
            picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PickerUtil.applyQStyle(picker)
        }
    }
}
