/*
 * Passes entry to queryLock.syncVideoStatus and suspends until that call returns.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageEntry

class SaveGenImageAction(
    val entry: GenImageEntry
) {
    suspend fun saveGenImage() {
        VideoChatQueryLooper.queryLock.syncVideoStatus(entry)
    }
}
