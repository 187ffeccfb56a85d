package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The automation card's views (layout item_claw_automation) under the names ClawAutomationAdapter
 * reads; the arguments come in the order of the layout's view ids.
 */
class ClawAutomationItemBinding(
    val rootLayout: ConstraintLayout,
    /** The whole card (root): opens the task. */
    val genResultBox: ConstraintLayout,
    /** ivChannel: the channel logo. */
    val imageBox: AppCompatImageView,
    /** ivMore: the more button. */
    val genLoadingBox: AppCompatImageView,
    /** ivRunArrow: part of the last-run row. */
    val modelListBox: AppCompatImageView,
    /** llTimingTop. */
    val cardView: LinearLayout,
    /** tvClosed: the disabled label. */
    val textHint: AppCompatTextView,
    /** tvLastRun: the last-run time and status. */
    val tvGenAgain: AppCompatTextView,
    /** tvName: the task name. */
    val modelList: AppCompatTextView,
    /** tvPrompt: the task prompt. */
    val operationArea: AppCompatTextView,
    /** tvRunCount: how often the task ran. */
    val errMsgList: AppCompatTextView,
    /** tvRunning: the running label. */
    val referImages: AppCompatTextView,
    /** tvSchedule: the schedule text. */
    val reEdit: AppCompatTextView,
    /** vDivider: part of the last-run row. */
    val deleteButton: View,
    /** vStatusDot: part of the last-run row. */
    val tvPrompt: View,
)
