/*
 * Bottom-anchored dialog asking whether a download should carry a watermark, reporting the answer
 * as onSelect(false) or onSelect(true). The dialog does not dismiss itself here. Its width is
 * 420.dp, centred, when the screen is at least 600 dp wide, and full width otherwise. The width is
 * reapplied on each onStart and on every configuration change, through configCallback registered
 * between onStart and onStop. isCallbackRegistered keeps that registration to one at a time.
 */
package unnamed

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.solrodor.kmzs.R
import kotlin.math.max

class WatermarkDialog(
    context: BaseViewBindingActivity,
    val onSelect: (showWatermark: Boolean) -> Unit
) : BaseDialog2(context) {

    val binding by lazy { DownloadWatermarkBinding.inflate(layoutInflater) }
    var isCallbackRegistered = false

    /**
     * For example, screenWidthDp 720 gives a width of 420.dp, while 411 gives MATCH_PARENT, and
     * the height always wraps its content.
     */
    fun updateWidth() {
        val screenW = context.resources.configuration.screenWidthDp
        window?.setLayout(
            if (screenW >= 600) 420.dp else ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The attributes are modified and then assigned back, so the window picks up the
            // wrap-content height and the slide animation style.
            attributes = attributes.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.show_bottom_in_out
            }
        }

        // The description string is formatted with the app's name.
        binding.tvDesc.text = context.getString(
            R.string.str_download_watermark_desc,
            context.getString(R.string.app_name)
        )
        binding.root.applyBottomInset()
        binding.tvNoWatermark.setDebouncedClickListener {
            onSelect(false)
        }
        binding.tvAddWatermark.setDebouncedClickListener {
            onSelect(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag stops a second onStart from registering the same callback twice.
        if (!isCallbackRegistered) {
            context.registerComponentCallbacks(configCallback)
            isCallbackRegistered = true
        }
        updateWidth()
    }

    /**
     * Unregisters before super.onStop, so configuration changes while stopped no longer resize the
     * window.
     */
    override fun onStop() {
        if (isCallbackRegistered) {
            context.unregisterComponentCallbacks(configCallback)
            isCallbackRegistered = false
        }
        super.onStop()
    }

    private fun View.applyBottomInset() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The bottom padding is at least 8.dp, so with no navigation bar inset the content
            // still keeps 8.dp below it.
            val bottomInset = max(bars.bottom, 8.dp)
            v.updatePadding(bottom = bottomInset)
            insets
        }
    }

    /**
     * Initialised in the constructor, so it already exists when onStart first registers it. Only
     * configuration changes matter, and onLowMemory does nothing.
     */
    val configCallback = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            updateWidth()
        }
        override fun onLowMemory() {}
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
