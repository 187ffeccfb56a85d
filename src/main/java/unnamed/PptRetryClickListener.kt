/*
 * Click handler for a PPT task card, where the integer kind picks the action. Kinds 0 and 1, and
 * any value not listed, log talk_ppt_retry_click with a from tag of failed, partial_failed or
 * stop, then retry the item. Kind 2 opens the outline editor and kind 3 opens the card.
 */
package unnamed

import android.view.View

internal class PptRetryClickListener(
    private val host: PptTaskViewHolder, private val item: PptTaskItem, private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val pairs = mapOf(
                    "from" to "failed"
                )
                // The event is logged before onTaskRetry, so it is recorded even if the retry
                // throws.
                Analytics.trackEventWithDefaults("talk_ppt_retry_click", pairs)
                host.onTaskRetry(item)
                return
            }
            1 -> {
                val pairs = mapOf(
                    "from" to "partial_failed"
                )
                Analytics.trackEventWithDefaults("talk_ppt_retry_click", pairs)
                host.onTaskRetry(item)
                return
            }
            2 -> {
                host.onEditOutline(item.task)
                return
            }
            3 -> {
                host.onClickCard(item.task)
                return
            }
            else -> {
                val pairs = mapOf(
                    "from" to "stop"
                )
                Analytics.trackEventWithDefaults("talk_ppt_retry_click", pairs)
                host.onTaskRetry(item)
                return
            }
        }
    }
}
