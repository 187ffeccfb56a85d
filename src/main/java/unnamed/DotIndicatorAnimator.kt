/*
 * Animates dot widths and colors as a pager scrolls: the current dot shrinks while the next one
 * widens toward the width factor, and their colors crossfade between the selected and normal
 * colors. The previous position pair is kept so that dots passed over by a jump or a wrap are
 * reset.
 */
package unnamed

import android.widget.ImageView
import com.base.banner.indictor.Indicator
import com.base.subscribe.widget.banner.indictor.BannerGradientDrawable

class DotIndicatorAnimator(val indicator: Indicator) {

    /**
     * A value of -1 means there was no earlier call, so the first call skips the reset pass.
     */
    var lastPosition = -1
    var lastNextPosition = -1

    fun onPageScrolled(_positionOffset: Float, positionMod: Int) {
        var positionOffset = _positionOffset
        // On the last dot the offset is lowered slightly before any width or color is derived from
        // it.
        if (positionMod == indicator.dots.size-1) {
            positionOffset -= 0.0001f
        }
        // The next dot wraps: with 5 dots, position 4 gives next 0, and an empty dot list gives 0.
        val next = if (indicator.dots.size == 0) 0 else (positionMod+1) % indicator.dots.size
        if (positionMod < 0) {
            return
        }
        val currentDot = indicator.dots[positionMod] as ImageView
        val currentRatio = GeneralHelpers.scaleAndOffset(1f, positionOffset, (indicator.dotsWidthFactor-1) * indicator.dotsSize, indicator.dotsSize)
        currentDot.layoutParams.width = currentRatio.toInt()
        currentDot.requestLayout()
        val nextMod = next
        if (nextMod >= 0 && nextMod < indicator.dots.size) {
            val nextDot = indicator.dots[nextMod] as ImageView
            // Example: size 10, width factor 3 and offset 0.5 give 10 + 2*10*0.5 = 20 px, and
            // offset 1 reaches 30, the factor times the size.
            val nextRatio = (indicator.dotsSize + (indicator.dotsWidthFactor-1) * indicator.dotsSize * positionOffset)
            nextDot.layoutParams.width = nextRatio.toInt()
            nextDot.requestLayout()
            val currentDotBackground = currentDot.background as BannerGradientDrawable
            val nextDotBackground = nextDot.background as BannerGradientDrawable
            // This is skipped when both colors match; startColor fades from selected toward normal
            // as the offset grows, and endColor goes the reverse way.
            if (indicator.selectedDotColor != indicator.dotsColor) {
                val argbEvaluator = indicator.argbEvaluator
                val startColor = argbEvaluator.evaluate(positionOffset, indicator.selectedDotColor, indicator.dotsColor) as Int
                val endColor = argbEvaluator.evaluate(positionOffset, indicator.dotsColor, indicator.selectedDotColor) as Int
                nextDotBackground.setColor(endColor)
                if (indicator.progressMode) {
                    // dots up to the pager's current item keep the selected color
                    if (positionMod <= indicator.pager!!.currentItem()) {
                        currentDotBackground.setColor(indicator.selectedDotColor)
                    } else {
                        currentDotBackground.setColor(startColor)
                    }
                } else {
                    currentDotBackground.setColor(startColor)
                }
            }
        }
        indicator.invalidate()
        if (lastPosition != -1) {
            // A forward jump, say from 1 to 3, resets dots 1 and 2.
            if (positionMod > lastPosition) {
                for (i in lastPosition until positionMod) {
                    resetDot(i)
                }
            }
            if (next < lastNextPosition) {
                // Wrapping to 0 resets every dot before the old next; otherwise the old next and
                // the dots from next+1 up to it are reset.
                if (next == 0) {
                    for (i in 0 until lastNextPosition) {
                        resetDot(i)
                    }
                } else {
                    resetDot(lastNextPosition)
                    for (i in next+1..lastNextPosition) {
                        resetDot(i)
                    }
                }
            }
        }
        lastPosition = positionMod
        lastNextPosition = next
    }

    /**
     * Puts one dot back to its base width dotsSize and lets the indicator redo its color.
     */
    fun resetDot(currentIndex: Int) {
        (indicator.dots[currentIndex] as ImageView).layoutParams.width = indicator.dotsSize.toInt()
        (indicator.dots[currentIndex] as ImageView).requestLayout()
        indicator.refreshDotColor(currentIndex)
    }

}
