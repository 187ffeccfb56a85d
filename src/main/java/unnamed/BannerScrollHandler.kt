/*
 * Animates a dot page indicator while a banner pager scrolls. The dot at the current position
 * narrows from its wide selected width toward the plain dot size as the offset grows, and the next
 * dot widens by the same amount. When the selected and plain colors differ, the two dots' colors
 * also cross-fade. Each call stores the position and the next index, so the following call can use
 * resetDot to restore dots that were skipped or left behind. All indicator data is read by casting
 * this handler to BannerScrollImpl, so it only works when the instance is one.
 */
package unnamed

import android.view.View
import com.base.subscribe.widget.banner.indictor.BannerGradientDrawable

internal abstract class BannerScrollHandler() {
    abstract fun resetDot(index: Int)

    private var lastSelected: Int = 0
    private var lastNext: Int = 0


    fun onPageScrolled(positionOffset: Float, position: Int) {
        val indicator = (this as BannerScrollImpl).indicator
        val realPos = if (indicator.dots.size - 1
            == position
        ) positionOffset - 0.0001f else positionOffset
        // The next index wraps around the dots; with 5 dots and position 4, next is 0, and with no
        // dots it is 0.
        val next: Int = if (indicator.dots.size == 0) 0 else (position + 1) % indicator.dots.size

        if (position < 0) {
            return
        }

        val left: View = indicator.dots[position]

        // change size of the currently selected
        val left_selected_dots_size: Int =
            scaleAndOffset(1f, realPos, (indicator.dotsWidthFactor - 1) * indicator.dotsSize, indicator.dotsSize)
                .toInt()

        left.layoutParams.width = left_selected_dots_size
        left.requestLayout()

        if (indicator.isInBounds(indicator.dots, next)) {
            // We have a right view to worry about
            val right: View = indicator.dots[next]
            // The right dot grows linearly with the offset; for example, size 8, factor 3 and
            // offset 0.5 give 16 × 0.5 + 8 = 16.
            val right_selected_dots_size: Int =
                ((indicator.dotsWidthFactor - 1) * indicator.dotsSize * realPos + indicator.dotsSize)
                    .toInt()

            right.layoutParams.width = right_selected_dots_size
            right.requestLayout()


            val leftBg = left.background as BannerGradientDrawable
            val rightBg = right.background as BannerGradientDrawable
            if (indicator.selectedDotColor != indicator.dotsColor) {
                val currentDotColor: Int = indicator.argbEvaluator.evaluate(
                    realPos, indicator.selectedDotColor, indicator.dotsColor
                ) as Int
                val nextDotColor: Int = indicator.argbEvaluator.evaluate(
                    realPos, indicator.dotsColor, indicator.selectedDotColor
                ) as Int
                rightBg.setColor(nextDotColor)
                // In progress mode, a left dot at or before the pager's current item keeps the
                // full selected color instead of fading.
                if (indicator.progressMode && position <= indicator.pager!!.getCurrentItem()) {
                    leftBg.setColor(indicator.selectedDotColor)
                } else {
                    leftBg.setColor(currentDotColor)
                }
            }
        }
        indicator.invalidate()
        // If the pager jumped forward, every dot from the last position up to position − 1 is
        // reset.
        if (lastSelected != -1) {
            if (position > lastSelected) {
                for (i in lastSelected until position) {
                    resetDot(i)
                }
            }
            // When next drops below the previous next, the strip has wrapped or moved back. For
            // next 0, dots 0 until lastNext are reset; otherwise, for example lastNext 3 and next
            // 1, dot 3 is reset, then dots 2 and 3.
            if (next < lastNext) {
                if (next == 0) {
                    for (i in 0 until lastNext) {
                        resetDot(i)
                    }
                } else {
                    resetDot(lastNext)
                    for (i in next + 1..lastNext) {
                        resetDot(i)
                    }
                }
            }
        }

        lastSelected = position
        lastNext = next
    }

}
