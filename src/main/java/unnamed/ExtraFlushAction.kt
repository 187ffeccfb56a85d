/*
 * Waits for the model manager's loading job, if one exists, then refreshes the dialog's content.
 */
package unnamed

/**
 * 等待模型加载完成后刷新弹窗内容
 */
class ExtraFlushAction(private val source: VideoModelManager,private val target: SelectVideoModelDialog) {
    suspend fun run() {
        source.loadJob?.join()
        SelectVideoModelDialog.updateContent(target,source)
    }
}
