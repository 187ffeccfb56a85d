/*
 * Collects every value of instance.snapshot into SnapshotCollector until collection ends.
 */
package unnamed

internal class FlowCollectJob {
            suspend fun invoke() {
                instance.snapshot
                    .collect(SnapshotCollector)
            }
        }
