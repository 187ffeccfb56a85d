/*
 * A bottom sheet for picking a daily, weekly or monthly automation cycle. Its init inflates the
 * layout and looks up each required view by ID, throwing with the resource name if one is absent.
 * It then wraps the views in a binding, sets the content, marks the current cycleType and attaches
 * debounced click listeners. The listeners are PeriodPickerClickListener instances told apart by a
 * kind number: 0 for close, then 1, 2 and 3 for the daily, weekly and monthly rows.
 * updateIndicators reads cycleType, so it must run again after that field changes.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R

class CycleSelectDialog(context: Context, var cycleType: AutomationCycle, val selectListener: (AutomationCycle) -> Unit) :
    BottomSheetDialog(context, R.style.BottomSheetDialog) {
    val binding: PopupShareBinding

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.dialog_claw_automation_cycle, null as ViewGroup?, false)
        // Reusing id for each lookup lets missingView name the exact view that was absent.
        var id = R.id.ivClose
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: missingView(rootView, id)
        id = R.id.ivDaily
        val ivDaily = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: missingView(rootView, id)
        id = R.id.ivMonthly
        val ivMonthly = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: missingView(rootView, id)
        id = R.id.ivWeekly
        val ivWeekly = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: missingView(rootView, id)
        id = R.id.rowDaily
        val rowDaily = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, id) ?: missingView(rootView, id)
        id = R.id.rowMonthly
        val rowMonthly = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, id) ?: missingView(rootView, id)
        id = R.id.rowWeekly
        val rowWeekly = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, id) ?: missingView(rootView, id)
        binding = PopupShareBinding(
            rootView as LinearLayoutCompat,
            ivClose,
            ivDaily,
            ivMonthly,
            ivWeekly,
            rowDaily,
            rowMonthly,
            rowWeekly,
            1
        )
        this.setContentView(rootView)
        setShowListener()
        // Shows the indicator for the cycleType passed in before the user does anything.
        this.updateIndicators()
        ViewClickUtils.setDebouncedClickListener(ivClose, PeriodPickerClickListener(this, 0))
        ViewClickUtils.setDebouncedClickListener(rowDaily, PeriodPickerClickListener(this, 1))
        ViewClickUtils.setDebouncedClickListener(rowWeekly, PeriodPickerClickListener(this, 2))
        ViewClickUtils.setDebouncedClickListener(rowMonthly, PeriodPickerClickListener(this, 3))
    }

    private fun missingView(rootView: View, id: Int): Nothing {
        // getResourceName turns the numeric ID into a readable name for the error message.
        throw NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id))
    }

    fun updateIndicators() {
        // Hidden indicators keep their space so the
        // rows don't shift, and at most one shows at a time.
        binding.lineSelectText.setVisibility(if (cycleType != AutomationCycle.DAILY) View.INVISIBLE else View.VISIBLE)
        // Example: with cycleType WEEKLY only tvCopy is VISIBLE, and the other two are INVISIBLE.
        binding.tvCopy.setVisibility(if (cycleType != AutomationCycle.WEEKLY) View.INVISIBLE else View.VISIBLE)
        binding.lineShare.setVisibility(if (cycleType != AutomationCycle.MONTHLY) View.INVISIBLE else View.VISIBLE)
    }
}
