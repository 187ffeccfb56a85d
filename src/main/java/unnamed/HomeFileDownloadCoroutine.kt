/*
 * Saves a batch of home files, then starts a download for each file that needs one inside the
 * receiving CoroutineScope. Files that do not need a download are emitted to the controller right
 * away.
 */
package unnamed

import android.app.Application
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeFileDownloadCoroutine(
    private val beans: List<HomeFileBean>,
    private val controller: SessionManagerAgent,
) {
    /**
     * 비즈니스 로직: 파일 다운로드
     */
    suspend fun CoroutineScope.run() {
        // first() throws on an empty list. The folder flag comes from the first bean only, with
        // type 1 meaning folder, and is applied to every bean.
        val isFolder = beans.first().type == 1
        CoroutineScopes.runInScope {
            ChatFileBeanHelper.saveChatFiles(controller.viewModel.getApplication<Application>(), beans, isFolder = isFolder)
        }
        beans.forEach { bean ->
            if (bean.status != 2 && !bean.localPath.isNullOrBlank()) {
                bean.mJob = launch {
                    FileDownloadCoroutine(isFolder, bean, controller).run()
                }
            } else {
                controller.emitFileEvent(bean)
            }
        }
    }
}
