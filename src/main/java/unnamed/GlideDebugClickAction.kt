package unnamed

import android.view.View
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R

/**
 * Click actions for the Glide debug screen: close it, or load the debug image.
 */
class GlideDebugClickAction(
    private val fragment: ObsGlideDebugFragment,
    private val kind: Int,
) : (View) -> Unit {
    /**
     * kind 0 closes the screen. Any other value loads the debug image into the container, which is
     * also the Glide request's lifecycle owner.
     */
    override fun invoke(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().finish()
            else -> {
                val url = fragment.requireActivity().getString(R.string.str_obs_glide_debug_url)
                Glide.with(fragment.binding.container)
                    .loadUrl(url)
                    .listener(ImageLoadListener(0))
                    .into(fragment.binding.container)
            }
        }
    }
}
