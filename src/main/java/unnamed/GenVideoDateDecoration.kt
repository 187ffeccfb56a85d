/*
 * Draws a centered date label above each item that ends a run of same-day GenVideoChatContent
 * entries in a list backed by GenVideoChatAdapter. getItemOffsets reserves a taller top gap for
 * those items, and onDraw writes the label into that gap. Both decide with isEndOfDateGroup, which
 * compares an item's startTime with the next item's through isSameDay. So the label sits above the
 * last item of each day's run in adapter order. Items from today show a "today" time; other days
 * show the formatted date.
 */
package unnamed

import android.util.TypedValue
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.talmevan.kitcommon.log.LogHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GenVideoDateDecoration : RecyclerView.ItemDecoration() {
    val paint = TextPaint().apply {
        color = 0xFFB2B2B2.toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics)
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    val dateFormat = SimpleDateFormat(ChatUtils.getString3(R.string.str_gen_pic_date_format), Locale.getDefault())
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Gap reserved above a group-ending item; onDraw centers the label halfway into this height.
     */
    val topOffset = 46.dp
    val itemOffset = 24.dp

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        // Example with items dated Mon, Mon, Tue: position 1 (next item is Tue) and position 2
        // (last item) get topOffset, while position 0 gets itemOffset.
        if (isEndOfDateGroup(position, parent)) {
            outRect.top = topOffset
        } else {
            outRect.top = itemOffset
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? GenVideoChatAdapter ?: return

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Skips items that are being removed and items that are not group ends, so only items
            // given topOffset receive a label.
            if (position == RecyclerView.NO_POSITION || !isEndOfDateGroup(position, parent)) continue

            val chatContent =
                adapter.chatContents.getOrNull(position) as GenVideoChatContent? ?: continue
            // A startTime of 0 or less never counts as today, so such items fall through to
            // dateFormat.
            val dateText = if (chatContent.startTime > 0 && isSameDay(
                    chatContent.startTime,
                    System.currentTimeMillis()
                )
            ) {
                ChatUtils.getFormattedString(
                    R.string.str_today_time,
                    timeFormat.format(Date(chatContent.startTime))
                )
            } else {
                dateFormat.format(Date(chatContent.startTime))
            }

            LogHelper.d(
                TAG,
                "position:$position -> chatContent:${chatContent.prompt}, dateText:${dateText}"
            )


            val centerX =
                parent.paddingLeft + (parent.width - parent.paddingLeft - parent.paddingRight) / 2f
            // centerY is the middle of the reserved gap. Because ascent is negative, subtracting
            // (descent + ascent) / 2 lowers the baseline so the glyphs' visual middle lands on
            // centerY.
            val centerY = child.top - topOffset / 2f
            canvas.drawText(
                dateText,
                centerX,
                centerY - (paint.descent() + paint.ascent()) / 2,
                paint
            )
        }
    }

    companion object {
        private const val TAG = "GenVideoDecoration"

        @JvmStatic
        fun isEndOfDateGroup(position: Int, parent: RecyclerView): Boolean {
            val adapter = parent.adapter as? GenVideoChatAdapter
            // The last item always ends a group, even though there is no following item to
            // compare.
            if (adapter != null && position == adapter.chatContents.size - 1) return true

            val adapter2 = parent.adapter as? GenVideoChatAdapter ?: return false
            // Handles positions at or past the end, including an empty list where size - 1 is -1,
            // so position + 1 is never read out of range.
            if (position >= adapter2.chatContents.size - 1) return false

            val currentItem = adapter2.chatContents[position] as GenVideoChatContent
            val nextItem = adapter2.chatContents[position + 1] as GenVideoChatContent
            return !isSameDay(currentItem.startTime, nextItem.startTime)
        }

        @JvmStatic
        fun isSameDay(time1: Long, time2: Long): Boolean {
            // Non-positive timestamps never match, so two neighbors with startTime 0 each end
            // their own group.
            if (time1 <= 0 || time2 <= 0) return false
            val cal1 = Calendar.getInstance().apply { timeInMillis = time1 }
            val cal2 = Calendar.getInstance().apply { timeInMillis = time2 }
            // Compares year and day of year in the default time zone, so 23:59 and 00:01 of the
            // next day count as different days.
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        }
    }
}
