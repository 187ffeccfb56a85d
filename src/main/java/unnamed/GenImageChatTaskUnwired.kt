// Moved out of DelayedHost.generateImageChat: its first step, an analytics call made once the page
// is resumed. It passes BaseApp.context to the Analytics entry taking a Context; which event the
// image send meant to report is not known, so generateImageChat does not call it.
package unnamed

import androidx.lifecycle.withResumed
import com.solrodor.kmzs.BaseApp
import com.solrodor.kmzs.bean.GenImageChatContent

internal suspend fun DelayedHost.trackGenerateImageChat(content: GenImageChatContent) {
    fragment.withResumed {
        Analytics.trackEvent(BaseApp.context)
    }
}
