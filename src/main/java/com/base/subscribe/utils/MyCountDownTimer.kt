/*
 * Wraps Android's CountDownTimer to count down mTimes milliseconds and report to a callback in
 * whole seconds. start stores the callback, calls onStart and launches a private ticker that holds
 * this object only weakly and forwards each tick and the finish back through it. finishCountDown
 * and cancel both clear the running flags, but only finishCountDown notifies the callback.
 */
package com.base.subscribe.utils

import android.os.CountDownTimer
import androidx.annotation.Keep
import java.lang.ref.WeakReference

@Keep
class MyCountDownTimer(
    private var mTimes: Long,
    private var mIntervalTime: Long = 1000L
) {
    private var mAllTimes = 0L
    private var mIsStart = false
    internal var mIsRunning = false
    private var mTimer: CountDownTimer? = null
    private var mCallBack: OnTimerCallBack? = null

    @Keep
    interface OnTimerCallBack {
        fun onStart(startTimes: Long)
        fun onTick(times: Long)
        fun onFinish()
    }

    private class CountDownTicker(
        myCountDownTimer: MyCountDownTimer,
        millisInFuture: Long,
        countDownInterval: Long
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Held weakly, so a pending ticker does not by itself keep the owning timer and its
         * callback reachable.
         */
        private val mWeakReference: WeakReference<MyCountDownTimer> = WeakReference(myCountDownTimer)
        private val mCountdownTimer: MyCountDownTimer
            get() {
                val wr = mWeakReference
                return wr.get()!!
            }

        override fun onTick(millisUntilFinished: Long) {
            with(mCountdownTimer) {
                // Truncates to whole seconds, so 4500 ms left reports 4.
                val uf = millisUntilFinished / 1000L
                mCallBack?.onTick(uf)
            }
        }

        override fun onFinish() {
            with(mCountdownTimer) {
                finishCountDown()
            }
        }
    }

    internal fun finishCountDown() {
        // The callback runs before the flags clear, so isRunning still reads true inside onFinish.
        mCallBack?.onFinish()
        mIsStart = false
        mIsRunning = false
    }

    private fun reset() {
        mAllTimes = 0L
    }

    fun cancel() {
        // Unlike a natural finish, cancelling never calls onFinish.
        mTimer?.cancel()
        mIsStart = false
        mIsRunning = false
        mTimer = null
    }

    val isRunning: Boolean
        get() = mIsRunning

    fun start(callBack: OnTimerCallBack?) {
        mTimer?.cancel()
        reset()
        mAllTimes = mTimes
        mCallBack = callBack
        mIsStart = true
        mIsRunning = true
        // A zero or negative duration finishes at once, calling onFinish without onStart.
        if (mAllTimes <= 0L) {
            finishCountDown()
            return
        } else {
            mCallBack?.onStart(mAllTimes)
        }
        // Half an interval is added, so 5000 ms runs as 5500 ms and ticks fall mid-second: a
        // slightly late tick still truncates to the intended value, where 4999 ms would report 4
        // instead of 5.
        mTimer = CountDownTicker(
            this,
            mAllTimes + (mIntervalTime / 2),
            mIntervalTime
        ).apply { start() }
    }

    @Keep
    abstract class DefaultTimerCallBack: OnTimerCallBack {
        /**
         * Empty here, so subclasses only need onTick and onFinish.
         */
        override fun onStart(startTimes: Long) {

        }

    }
}
