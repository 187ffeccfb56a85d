/*
 * Starts one IO coroutine per file, each running a FileTaskRunner for that file and the
 * repository. The list of jobs is then passed to n01.q.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.loadFiles(
    files: List<HomeFileBean>,
    repository: ClawChatViewModel
) {
    val jobs = files.map { fileBean ->
        launch(Dispatchers.IO, block = FileTaskRunner(fileBean, repository, null))
    }
    n01.q(jobs)
}
