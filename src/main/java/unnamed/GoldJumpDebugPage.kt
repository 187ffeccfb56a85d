package unnamed

import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class GoldJumpDebugPage: BaseViewBindingActivity2() {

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
            // Each tap moves img1 onto the target view.
            setDebouncedClickListener {
                binding.img1.animate().x(binding.targetView.x).y(binding.targetView.y).setDuration(350L).start()
            }
        }

    }

    /**
     * Inflated on first access; inflateBinding returns this same instance.
     */
    val binding: DebugGoldJumpBinding by lazy {
        DebugGoldJumpBinding.inflate(activity.layoutInflater)
    }
}
