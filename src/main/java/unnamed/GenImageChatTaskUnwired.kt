// Moved out of DelayedHost.generateImageChat: its first step, an analytics call made once the page
// is resumed. It passes BaseApp.context to an Analytics entry taking a Context; no file holds
// BaseApp or such an entry, and the event it sends is not known, so this file is left out of the
// build (see exclude.txt).
package unnamed

import androidx.lifecycle.withResumed
import com.solrodor.kmzs.BaseApp
import com.solrodor.kmzs.bean.GenImageChatContent

internal suspend fun DelayedHost.trackGenerateImageChat(content: GenImageChatContent) {
    fragment.withResumed {
        Analytics.trackEvent(BaseApp.context)
    }
}
