/*
 * Shows a running countdown on one product row. The start value and each tick are formatted by the
 * holder and written to its countdown text. When the timer finishes, the product is handed to the
 * optional end callback.
 */
package com.base.subscribe.base.adapter

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.utils.MyCountDownTimer
import unnamed.MainHandlerHolder

/**
 * 倒计时回调
 */
class CountDownCallback(
    private val holder: SubBaseProductAdapter.BaseViewHolder,
    private val onTimeEnd: ((ProductEntity) -> Unit)?,
    private val product: ProductEntity
) : MyCountDownTimer.DefaultTimerCallBack() {

    override fun onStart(countDownTimes: Long) {
        super.onStart(countDownTimes)
        holder.tvCountDown?.text = holder.getCountDownTimeStr(countDownTimes)
    }

    override fun onTick(millisUntilFinished: Long) {
        holder.tvCountDown?.text = holder.getCountDownTimeStr(millisUntilFinished)
    }

    override fun onFinish() {
        // The end callback is posted to the main handler, so list changes it makes happen on that
        // handler's thread.
        MainHandlerHolder.mainHandler.post {
            onTimeEnd?.invoke(product)
        }
    }
}
