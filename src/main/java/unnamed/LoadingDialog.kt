/*
 * Shows a full-screen dialog with a spinning icon and optional message text. Message changes made
 * before onCreate are only stored and are applied once the content view is set. onStart starts the
 * rotation animator, and onStop cancels it and resets the icon angle.
 */
package unnamed

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.solrodor.kmzs.R

/**
 * 加载对话框：旋转图标，可附带提示文字。
 */
class LoadingDialog(
    context: Context,
    private val cancelable: Boolean = true,
) : BaseDialog2(context, R.style.AppDialog) {

    /**
     * Becomes true in onCreate; until then setMessage only stores the text.
     */
    private var shown = false

    /**
     * The form with the mask of defaulted arguments (bit 1: [cancelable]) that some callers pass;
     * every argument after the context keeps its default.
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") defaults: Int) : this(context)

    val binding by lazy { ClawLoadingBinding.inflate(layoutInflater) }

    private var rotationAnimator: ObjectAnimator? = null

    private var message: String = ""

    fun setMessage(value: String) {
        message = value
        if (shown) refreshMessage()
    }

    private fun refreshMessage() {
        // A blank message hides the text view instead of leaving an empty line.
        if (message.isBlank()) {
            binding.tvMsg.visibility = View.GONE
            binding.tvMsg.text = ""
        } else {
            binding.tvMsg.visibility = View.VISIBLE
            binding.tvMsg.text = message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only back-press cancelling follows the constructor flag; a touch outside never cancels.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        shown = true
        // With dpToPx tripling values, a 1080 px screen gives 1080 - 144 - 96 = 840 px;
        // coerceAtLeast stops narrow screens going negative.
        val maxMessageWidth = (context.resources.displayMetrics.widthPixels -
                24.dpToPx() * 2 - 16.dpToPx() * 2)
        binding.tvMsg.maxWidth = maxMessageWidth.coerceAtLeast(0)
        refreshMessage()
        window?.apply {
            setGravity(Gravity.CENTER)
            setDimAmount(0.3f)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onStart() {
        super.onStart()
        refreshMessage()
        // No new animator is made while one is still running, so repeated onStart calls do not
        // stack rotations.
        if (rotationAnimator?.isRunning != true) {
            rotationAnimator = ObjectAnimator.ofFloat(binding.ivLoading, View.ROTATION, 0f, 360f).apply {
                // One full turn every 800 ms, repeated without end at constant speed.
                duration = 800L
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        }
    }

    override fun onStop() {
        rotationAnimator?.cancel()
        rotationAnimator = null
        // Resets the angle so that the next start begins from 0.
        binding.ivLoading.rotation = 0f
        super.onStop()
    }
}
