package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/*
 * The claw history row's views in [PopupShareBinding] (layout item_claw_history_header, index 5,
 * filled by [PopupShareBinding.bind]) under the names [ClawHistoryAdapter] reads.
 */

val PopupShareBinding.ivChannel: ImageView get() = lineEdit as ImageView
val PopupShareBinding.ivUnread: ImageView get() = lineSelectText as ImageView
val PopupShareBinding.ivRunning: ImageView get() = lineShare as ImageView
val PopupShareBinding.llHistory: View get() = tvCopy
val PopupShareBinding.tvAutomation: TextView get() = tvEdit as TextView
val PopupShareBinding.tvHeaderTimeText: TextView get() = tvSelectText as TextView
val PopupShareBinding.tvHistoryTitleText: TextView get() = tvShared as TextView
