/*
 * Bottom-sheet dialog listing days in a RecyclerView. It inflates its layout, looks up the close
 * button and the day list by id, wires them up and scrolls toward the last day. The day adapter
 * receives this dialog, and onDaySelected holds the callback for a chosen day.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R

class DayPickerDialog(
    context: Context,
    totalDays: Int,
    val onDaySelected: (Int) -> Unit,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_claw_automation_day, null, false)
        // A missing close button or day list makes construction throw a NullPointerException that
        // names the absent id.
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivClose)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivClose)
            )
        val rvDays = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvDays)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rvDays)
            )
        val b = DialogDayBinding(view as LinearLayoutCompat, ivClose, rvDays, 2)
        val days = ClawDayAdapter(this, totalDays)

        setContentView(b.root)
        setShowListener()

        ReportUtils.setDebouncedClickListener(ivClose) {
            dismiss()
        }

        rvDays.layoutManager = LinearLayoutManager(context)
        rvDays.adapter = days
        // Index of the last day, clamped to 0..30: 10 days scrolls to 9, 0 days to 0, and 45 days
        // to 30.
        val idx = (totalDays - 1).coerceIn(0, 30)
        rvDays.scrollToPosition(idx)
    }
}
