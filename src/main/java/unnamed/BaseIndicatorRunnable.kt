/*
 * Keeps a BaseIndicator in step with its adapter when kind is 0: it adds or removes indicator
 * views until their count equals the adapter's count, relayouts, and sets each view's width from
 * the indicator size. If the adapter is attached, it replaces the old listeners with one new
 * listener set to the current position. Any other kind only calls refresh.
 */
package unnamed

import com.base.banner.indictor.BaseIndicator

/**
 * kind 为 0 时按 adapter 的数量增删指示器并重新绑定监听，其余情况刷新指示器。
 */
class BaseIndicatorRunnable(private val indicator: BaseIndicator, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val indicators = indicator.indicators
                if (indicators.size < indicator.adapter!!.count) {
                    val missing = indicator.adapter!!.count - indicators.size
                    // New indicators get positions counted from 0, not from the current size: with
                    // 2 views and a count of 5, this calls addIndicator(0), (1) and (2).
                    for (position in 0 until missing) {
                        indicator.addIndicator(position)
                    }
                } else if (indicators.size > indicator.adapter!!.count) {
                    val extra = indicators.size - indicator.adapter!!.count
                    repeat(extra) {
                        indicator.removeIndicator()
                    }
                }
                indicator.relayout()
                for (view in indicator.indicators) {
                    view.layoutParams.width = indicator.size.toInt()
                }
                if (indicator.adapter!!.isAttached()) {
                    indicator.adapter!!.clearIndicatorListeners()
                    val listener = indicator.createListener()
                    indicator.adapter!!.addIndicatorListener(listener)
                    listener.update(0.0f, indicator.adapter!!.currentPosition())
                }
            }
            else -> indicator.refresh()
        }
    }
}
