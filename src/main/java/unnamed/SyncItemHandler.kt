/*
 * Runs one sync item through the ChatSession. The shared flag is set on success and never cleared
 * here, so across several handlers it records whether at least one item applied.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncDialogListResult
import kotlin.jvm.internal.Ref

/**
 * 处理单条 syncdialog 数据项：应用成功则置位 [flag]，否则走错误处理。
 */
internal class SyncItemHandler(
    private val item: SyncDialogListResult.SyncDialogItem?,
    private val flag: Ref.BooleanRef,
    private val handler: ChatSession,
    private val onDone: FailureResult3,
) {
    suspend operator fun invoke() {
        // A null item counts as not applied and goes straight to handleRequestError.
        val applied = item != null && handler.applySyncItem(item)
        if (applied) {
            flag.element = true
        } else {
            handler.handleRequestError(onDone)
        }
    }
}
