/*
 * Shows a remaining time as four two-digit fields (hours, minutes, seconds, hundredths) from an
 * inflated layout. Callers pass remaining milliseconds to updateDisplay. A CountDownTimer stored
 * in countDownTimer is cancelled and cleared when the view detaches.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solrodor.kmzs.R

/**
 * 倒计时显示组件（时:分:秒.百分秒）
 */
class CountdownTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val hoursView: TextView
    private val minutesView: TextView
    private val secondsView: TextView
    private val centisecondsView: TextView
    
    var countDownTimer: CountDownTimer? = null
    var onCountdownFinish: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_countdown_timer, this, true)
        
        hoursView = findViewById(R.id.tv_hours)
        minutesView = findViewById(R.id.tv_minutes)
        secondsView = findViewById(R.id.tv_seconds)
        centisecondsView = findViewById(R.id.tv_centiseconds)
        
        // 初始化显示为00:00:00.00
        updateDisplay(0)
    }

    /**
     * 根据剩余毫秒数更新显示
     * 
     * @param millisUntilFinished 剩余毫秒数
     */
    fun updateDisplay(millisUntilFinished: Long) {
        // Hours wrap at 100 to fit two digits. For example, 3,723,450 ms gives 1 hour, 2 minutes,
        // 3 seconds and 45 hundredths, shown as 01, 02, 03 and 45.
        val hours = (millisUntilFinished / (1000 * 60 * 60)) % 100
        val minutes = (millisUntilFinished / (1000 * 60)) % 60
        val seconds = (millisUntilFinished / 1000) % 60
        val centiseconds = (millisUntilFinished % 1000) / 10

        hoursView.text = String.format("%02d", hours)
        minutesView.text = String.format("%02d", minutes)
        secondsView.text = String.format("%02d", seconds)
        centisecondsView.text = String.format("%02d", centiseconds)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the timer from updating a detached view, and clearing the field drops
        // the reference.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
