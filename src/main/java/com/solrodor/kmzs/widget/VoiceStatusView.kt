/*
 * Shows a voice control whose visible children follow status: an idle voice icon, a loading
 * spinner, or a stop icon with a speed label and a Lottie animation. The init block inflates the
 * layout into this view, binds the children, applies a shared composition when one is present, and
 * routes taps through debounced listeners. Taps on the spinner go to the OnClickCallback set
 * through setClickCallback, which is separate from clickCallback.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import unnamed.MainActivity2
import unnamed.VoiceClickCallback
import unnamed.VoiceStatusClickListener
import unnamed.ViewClickUtils

class VoiceStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val ivVoice: ImageView
    val ivStop: ImageView
    val loading: ProgressBar
    val playAnim: LottieAnimationView
    val tvSpeed: TextView

    /**
     * The initializer writes the field without running the setter, so init assigns DEFAULT_STATUS
     * again to apply the visibilities.
     */
    var status: Int = DEFAULT_STATUS
        set(value) {
            // All five children are hidden first, so only the set for the new value ends up
            // visible; assigning the same value again re-applies it.
            field = value
            ivVoice.visibility = View.GONE
            loading.visibility = View.GONE
            ivStop.visibility = View.GONE
            tvSpeed.visibility = View.GONE
            playAnim.visibility = View.GONE

            // 1: loading, 2: playing, anything else: idle
            when (field) {
                1 -> loading.visibility = View.VISIBLE
                2 -> {
                    ivStop.visibility = View.VISIBLE
                    tvSpeed.visibility = View.VISIBLE
                    playAnim.visibility = View.VISIBLE
                }

                else -> ivVoice.visibility = View.VISIBLE
            }
        }

    var clickCallback: VoiceClickCallback? = null

    /** Told when the loading indicator is tapped (cancel the request) or a failed request is retried. */
    interface OnClickCallback {
        fun onLoadingClick(voiceStatusView: VoiceStatusView?, voiceLoadingView: ProgressBar?)
        fun onErrorRetry(voiceStatusView: VoiceStatusView?, voiceErrorView: ImageView?)
    }

    private var statusClickCallback: OnClickCallback? = null

    fun setClickCallback(callback: OnClickCallback?) {
        statusClickCallback = callback
    }

    init {
        View.inflate(context, R.layout.layout_voice_status, this)
        ivVoice = findViewById(R.id.iv_voice)
        ivStop = findViewById(R.id.iv_voice_stop)
        loading = findViewById(R.id.voice_loading)
        playAnim = findViewById(R.id.voice_playing)
        tvSpeed = findViewById(R.id.tv_voice_speed)

        val composition = MainActivity2.sharedTertiaryFlow
        if (composition != null) {
            playAnim.setComposition(composition)
        }

        status = DEFAULT_STATUS

        // Each of the three child views gets its own VoiceStatusClickListener, told apart by the
        // index 0, 1 or 2.
        ViewClickUtils.setDebouncedClickListener(ivVoice, VoiceStatusClickListener(this, 0))
        ViewClickUtils.setDebouncedClickListener(ivStop, VoiceStatusClickListener(this, 1))
        ViewClickUtils.setDebouncedClickListener(tvSpeed, VoiceStatusClickListener(this, 2))
        ViewClickUtils.setDebouncedClickListener(loading) { statusClickCallback?.onLoadingClick(this, loading) }
    }

    companion object {
        /**
         * 0 falls into the idle branch of the status setter, which shows only the voice icon.
         */
        const val DEFAULT_STATUS: Int = 0
    }
}
