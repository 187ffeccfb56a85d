package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository

import kotlin.math.max
import kotlin.math.min

class RefreshLoader(private val state: HistoryFragment) {
        suspend fun run() {
            val cursor = state.defaultSessionId
            val pageData = SyncDialogRepository.syncSessionList(cursor)

            if (pageData != null) {
                // The cursor only advances when a page arrives, so a failed fetch retries the same
                // cursor.
                state.defaultSessionId = pageData.nextCursor
                val hasMore = pageData.hasMore

                val refreshLayout = state.binding?.refreshLayout

                if (hasMore) {
                    refreshLayout?.i(true)

                } else if (refreshLayout != null) {
                    val endTime = System.currentTimeMillis()
                    // The indicator stays for at least 300 ms after C0. For example, 120 ms
                    // elapsed gives a 180 ms delay, and 300 or more gives 0.
                    val rawDelay = 300 - (endTime - refreshLayout.C0).toInt()
                    val safeDelay = max(0, rawDelay)
                    val compatibleDelay = min(safeDelay, 300)
                    // the delay is passed in the upper 16 bits
                    refreshLayout.h(compatibleDelay shl 16, true, true)
                }
            } else {
                state.binding?.refreshLayout?.i(false)
            }
        }
    }
