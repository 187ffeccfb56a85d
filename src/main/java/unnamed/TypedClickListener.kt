/*
 * Routes one View.OnClickListener class to five different click actions by type. Each branch casts
 * owner, holder and extra to fixed types, so a mismatched combination fails with
 * ClassCastException when the view is clicked. Any type outside 0 to 3 takes the report-reason
 * branch.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.flexbox.FlexboxLayout
import com.solrodor.kmzs.bean.ChatFeedBack

/** Click listener shared by several screens; [type] selects the action and how the other arguments are read. */
class TypedClickListener(
    private val owner: Any?,
    private val holder: Any?,
    private val type: Int,
    private val extra: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = owner as TalentAiFragment
                val chipGroup = holder as FlexboxLayout
                val chip = extra as TextView
                TalentAiFragment.selectChip(chipGroup, chip)
            }
            1 -> {
                val holder2 = owner as IndicatorAdapter
                val viewHolder = holder as IndicatorViewHolder
                val item = extra as PptDraftState?
                holder2.selectedPosition = (viewHolder).absoluteAdapterPosition

                val position = (viewHolder).absoluteAdapterPosition
                (holder2).onItemClick.invoke(position, item!!)
            }
            2 -> {
                val holder3 = owner as InterAgentAdapter
                val viewHolder = holder as ViewBindingHolder5
                val agent = extra as HomeAgentHistoryBean
                // The position is read at click time, so it reflects where the holder currently
                // sits in the adapter.
                val position = (viewHolder).absoluteAdapterPosition

                (holder3).onItemClick.invoke(position, agent)
            }
            3 -> {
                val dialogRef = owner as AlertDialog
                val activity = holder as AppCompatActivity
                val listener = extra as Function0<Unit>

                Analytics.trackEvent("float_pop_set_click")
                (dialogRef).dismiss()
                // The callback is stored in FloatWindowHelper before the system overlay-permission
                // screen for this package is opened.
                FloatWindowHelper.floatWindowHolder = ClickActionLambda4(7, activity, listener)
                activity.startActivity(
                    Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + activity.packageName)
                    )
                )
            }
            else -> {
                val reasonRef = owner as ChatFeedBack.Reasons
                val adapterRef = holder as ReportReasonAdapter
                val viewHolder = extra as ReportReasonViewHolder
                (reasonRef).setSelected(true)
                (adapterRef).notifyItemChanged(viewHolder.absoluteAdapterPosition, "reset")
                (adapterRef).mItemClick.invoke()
            }
        }
    }
}
