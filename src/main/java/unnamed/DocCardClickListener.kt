/*
 * Routes a tap on a DocCard to one callback chosen by kind. Kind 0 retries with the card's message
 * id, 1 views the card, and 2 downloads it. Any other kind falls back to viewing. Each callback is
 * cast to a one-argument function before it is called.
 */
package unnamed

import android.view.View

class DocCardClickListener(
    private val callbacks: SlidesChatCallbacks,
    private val item: DocCard,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (callbacks.onRetry as (Any?) -> Any?)(item.messageId)
            1 -> (callbacks.onViewDoc as (Any?) -> Any?)(item)
            2 -> (callbacks.onDownloadDoc as (Any?) -> Any?)(item)
            else -> (callbacks.onViewDoc as (Any?) -> Any?)(item)
        }
    }
}
