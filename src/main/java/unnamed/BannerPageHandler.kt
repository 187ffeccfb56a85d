/*
 * Handler callback that, for type 0, moves the banner's ViewPager2 forward one page with smooth
 * scrolling on each message; other types do nothing, and every message is reported as handled.
 */
package unnamed

import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.RecyclerView

class BannerPageHandler(val target: Any?, val adapter: RecyclerView.Adapter<*>?, val type: Int) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        when (this.type) {
            0 -> {
                val mb = this.target as BannerMediator
                val hb = this.adapter as BannerPagerAdapter
                val nextItem = mb.mViewPager2.currentItem + 1
                // There is no wrap-around: with 5 items and current item 4, nextItem is 5, so the
                // pager stays on the last page.
                if (nextItem < hb.itemCount) {
                    mb.mViewPager2.setCurrentItem(nextItem, true)
                }
            }
        }
        return true
    }
}
