/*
 * Passes each sheet item's message timeline to TimelineProcessor, in list order.
 */
package unnamed

class TimelineCollector(
    private val owner: ClawShareSheet,
) {
    suspend fun invoke() {
        owner.items.forEach { item ->
            TimelineProcessor.process(item.message.timeline)
        }
    }
}
