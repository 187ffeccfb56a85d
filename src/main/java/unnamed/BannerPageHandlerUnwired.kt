package unnamed

import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.widget.banner.BannerDriver

// Moved out of BannerPageHandler: the branch for types other than 0, which no file constructs
// (BannerMediator builds type 0 only); it needs BannerDriver and LoopBannerAdapter, which no file
// holds. Kept here unchanged, out of the build.
object BannerPageHandlerUnwired {

    fun handleMessage(type: Int, target: Any?, adapter: RecyclerView.Adapter<*>?, message: Message): Boolean {
        when (type) {
            else -> return BannerDriver.a(target as BannerDriver, adapter as LoopBannerAdapter, message)
        }
        return true
    }
}
