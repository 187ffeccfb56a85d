package unnamed

import android.content.Context
import android.content.Intent
import com.solrodor.kmzs.business.web.WebClientActivity

/**
 * Opens web pages in the app's own web screen.
 */
object WebNavigator {
    /**
     * Shows [url] with [title] in WebClientActivity, which reads both from its "url" and "title"
     * extras.
     */
    fun open(context: Context, url: String, title: String) {
        context.startActivity(
            Intent(context, WebClientActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
        )
    }
}
