/*
 * Full-screen loading dialog whose spinner image rotates from start until stop. Back or the close
 * icon cancels it, but a tap outside does not.
 */
package unnamed

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.solrodor.kmzs.R
import android.view.ViewGroup

class LoadingDialog3(context: BaseViewBindingActivity): BaseDialog2(context, R.style.AppDialog) {
    private val binding: CustomLayoutBinding by lazy { CustomLayoutBinding.inflate(layoutInflater) }
    private var rotationAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        ReportUtils.setDebouncedClickListener(binding.ivClose) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRunning check keeps an animator that is already running rather than stacking a
        // second one on the same view.
        if (rotationAnimator?.isRunning != true) {
            rotationAnimator = ObjectAnimator.ofFloat(binding.ivLoading, View.ROTATION, 0f, 360f).apply {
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
        // Resetting the rotation to zero makes the next start begin from an upright icon.
        binding.ivLoading.rotation = 0f
        super.onStop()
    }
}
