/*
 * Suspending step that passes the id and file to AiPptViewModel.updateFileStatus; run must be
 * called from a coroutine.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

class UploadImportCoroutine(val viewModel: AiPptViewModel, val id: Long, val file: HomeFileBean) {
    suspend fun run() {
        viewModel.updateFileStatus(id, file)
    }
}
