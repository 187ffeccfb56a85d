/*
 * Completes a session's reply with the stop string, then refreshes each non-null adapter's last
 * item.
 */
package unnamed

import com.solrodor.kmzs.R

suspend fun SyncStopBlock(session: ModelSession) {
    // 补充停止结果
    session.finishReply(StringResolver.getString(R.string.string_request_stop), 4)
    // 通知各子项刷新
    for (subscript in session.adapters.indices) {
        session.adapters[subscript]?.refreshLastItem()
    }
}
