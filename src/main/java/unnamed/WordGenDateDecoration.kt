/*
 * Labels same-day groups in a list backed by GenImageChatAdapter, using the same scheme as the
 * video decoration. An item whose next neighbor falls on another calendar day, or that is the last
 * item, gets a taller top gap. onDraw writes a centered date into that gap, or a "today" time when
 * the item's startTime is today.
 */
package unnamed

import android.content.res.Resources
import android.util.TypedValue
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.talmevan.kitcommon.log.LogHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WordGenDateDecoration : RecyclerView.ItemDecoration() {
    val paint = TextPaint().apply {
        color = 0xFFB2B2B2.toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics)
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    val dateFormat = SimpleDateFormat(ChatUtils.getString3(R.string.str_gen_pic_date_format), Locale.getDefault())
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Top gap for group-ending items; the label's vertical center is placed at half this height
     * above the child's top.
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

        // Example with startTimes on days A, B, B: position 0 (next is B) and position 2 (last)
        // get topOffset, while position 1 gets itemOffset.
        if (isEndOfDateGroup(position, parent)) {
            outRect.top = topOffset
        } else {
            outRect.top = itemOffset
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? GenImageChatAdapter ?: return

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Only children that are laid out and end a date group are labeled, matching the items
            // given topOffset.
            if (position == RecyclerView.NO_POSITION || !isEndOfDateGroup(position, parent)) continue

            val chatContent = adapter.chatContents.getOrNull(position) as GenImageChatContent? ?: continue
            // startTime of 0 or less is never today, so dateFormat is used for it.
            val dateText = if (chatContent.startTime > 0
                && isSameDay(chatContent.startTime, System.currentTimeMillis())
            ) {
                ChatUtils.getFormattedString(
                    R.string.str_today_time,
                    timeFormat.format(Date(chatContent.startTime))
                )
            } else {
                dateFormat.format(Date(chatContent.startTime))
            }

            LogHelper.d(TAG, "position:$position -> chatContent:${chatContent.prompt}, dateText:${dateText}")


            val centerX = parent.paddingLeft + (parent.width - parent.paddingLeft - parent.paddingRight) / 2f
            // Since ascent is negative, subtracting half of descent + ascent lowers the baseline
            // so the text's visual middle sits on centerY.
            val centerY = child.top - topOffset / 2f
            canvas.drawText(dateText, centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    companion object {
        private const val TAG = "WordGenPicDecoration"

        @JvmStatic
        fun isEndOfDateGroup(position: Int, parent: RecyclerView): Boolean {
            val adapter = parent.adapter as? GenImageChatAdapter
            // The final item always closes a group because there is nothing after it to compare.
            if (adapter != null && position == adapter.chatContents.size - 1) return true

            val adapter2 = parent.adapter as? GenImageChatAdapter ?: return false
            // Returns false for positions at or beyond the end, including an empty list where size
            // - 1 is -1, so the next-item read below stays in range.
            if (position >= adapter2.chatContents.size - 1) return false

            val currentItem = adapter2.chatContents[position] as GenImageChatContent
            val nextItem = adapter2.chatContents[position + 1] as GenImageChatContent
            return !isSameDay(currentItem.startTime, nextItem.startTime)
        }

        @JvmStatic
        fun isSameDay(time1: Long, time2: Long): Boolean {
            // Unknown (non-positive) timestamps never match, so each such item forms its own
            // group.
            if (time1 <= 0 || time2 <= 0) return false
            val cal1 = Calendar.getInstance().apply { timeInMillis = time1 }
            val cal2 = Calendar.getInstance().apply { timeInMillis = time2 }
            // Year and day of year are taken in the default time zone, so times a minute apart
            // across midnight count as different days.
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        }
    }
}
