/*
 * Makes sure a home file is cached locally. It first stores the running coroutine's Job on the
 * bean, then notifies the view model on the main thread.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import kotlin.coroutines.coroutineContext

class FileTaskRunner(
    private val bean: HomeFileBean,
    private val host: ClawChatViewModel,
) {

    suspend fun run() {
        bean.mJob = coroutineContext[Job]
        val context = AppGlobalsAccess.getAppContext()
        ClawEditCache.ensureLocal(context, bean)
        // Immediate runs inline when already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            host.onFileCached()
        }
    }

}
