package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.solrodor.kmzs.bean.HomePreChildObj

/** Opens app pages and dialogs for callers outside their screens. */
object Navigation2 {
    /**
     * Loads the cover of [bean] (background image, else animated image) and, once it is ready,
     * shows the recommend popup in [manager] while [isAllowed] answers true. [onShown] runs when the
     * popup is about to be shown.
     */
    fun showRecommendDialog(context: Context, manager: FragmentManager, bean: HomePreChildObj, onShown: (() -> Any?)?, isAllowed: () -> Any?) {
        val cover = bean.bgImage?.takeIf { it.isNotBlank() } ?: bean.animatedImage
        if (cover.isNullOrBlank()) return
        val allowed = {
            val show = isAllowed() == true && !manager.isStateSaved && manager.findFragmentByTag("HomeRecommendDialog") == null
            if (show) onShown?.invoke()
            show
        }
        Glide.with(context).load(cover).listener(RecommendDialogListener(allowed, manager, bean) {}).preload()
    }

    /** Opens the subscribe page for [source], the entry the user came from. */
    fun startSubscribe(context: Context, source: String) = PointAmountFormatter.openSubscribe(context, source)
}
