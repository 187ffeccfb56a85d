package com.base.subscribe.base.adapter

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.ProductDownTimeManager
import com.base.subscribe.utils.MyCountDownTimer
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts (or restarts) a product item's countdown once its timer tag is known: the time left is
 * counted from the tag's stored start time, shown in the item and reported when it runs out.
 * One timer per tag lives in [timerMap].
 */
class TimerTagCallback(
    private val timerMap: ConcurrentHashMap<String, MyCountDownTimer>,
    private val product: ProductEntity,
    private val holder: SubBaseProductAdapter.BaseViewHolder,
    private val onTimeEnd: ((ProductEntity) -> Unit)?,
) : (String) -> Unit {
    override fun invoke(timerTag: String) {
        val interval = product.external?.interval ?: return
        timerMap.remove(timerTag)?.cancel()
        ProductDownTimeManager.saveStartTime(timerTag, System.currentTimeMillis())
        val left = ProductDownTimeManager.getStartTime(timerTag) + interval * 3600_000L - System.currentTimeMillis()
        if (left <= 0) {
            onTimeEnd?.invoke(product)
            return
        }
        val timer = MyCountDownTimer(left)
        timerMap[timerTag] = timer
        timer.start(object : MyCountDownTimer.OnTimerCallBack {
            override fun onStart(startTimes: Long) {
                holder.tvCountDown?.text = holder.getCountDownTimeStr(startTimes)
            }

            override fun onTick(times: Long) {
                holder.tvCountDown?.text = holder.getCountDownTimeStr(times * 1000L)
            }

            override fun onFinish() {
                timerMap.remove(timerTag)
                onTimeEnd?.invoke(product)
            }
        })
    }
}
