package unnamed

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView

/**
 * One-shot listener added after a configuration change: once the pager has its new size, it puts
 * the current page back in place and applies the page transformer again.
 */
class ConfigLayoutListener(private val view: ChatViewPagerView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val pager = view.binding.viewPager2
        (pager.getChildAt(0) as? RecyclerView)?.scrollToPosition(pager.currentItem)
        pager.requestTransform()
    }
}
