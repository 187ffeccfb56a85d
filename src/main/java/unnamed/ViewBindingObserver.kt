package unnamed

import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class ViewBindingObserver: BaseViewBindingActivity() {

    init {
        // Step interval for three repeats; the value is not used afterwards
        val intervalTime = 350L / 3
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return binding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        binding.startButton.apply {
            // Each tap plays img1's animation to its end.
            setSubmitClick {
                binding.img1.playAnimToEnd()
            }
        }

    }

    /**
     * Inflated on first access; inflateBinding returns this same instance.
     */
    val binding: DebugGoldJumpBinding by lazy {
        DebugGoldJumpBinding.inflate(layoutInflater)
    }
}
