package unnamed

import android.content.Intent
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The share and save actions a file card uses when its caller passes none (ClawPptHelper.bindFileCards
 * flags 0x10 and 0x20). Both fetch the file into the local cache first when it is only remote.
 */
object DefaultFileActions {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Opens the system share sheet for the file; nothing happens when it cannot be fetched. */
    val SHARE: (HomeFileBean) -> Unit = { bean ->
        scope.launch {
            val context = AppContextHolder.appContext
            val file = ClawFileCache.openFile(context, bean) {} ?: return@launch
            val send = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, FileDirs.getUriForFile(context, file))
                type = ClawFileCache.resolveMimeType(bean, file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Started from the application context, so the chooser needs its own task.
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Saves the file into the public Downloads folder. */
    val DOWNLOAD: (HomeFileBean) -> Unit = { bean ->
        scope.launch {
            ClawFileCache.saveToDownloads(AppContextHolder.appContext, bean) {}
        }
    }
}
