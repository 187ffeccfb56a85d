package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The workbench's file card actions for images and videos, and the storage permission they need. */
object FilePreviewHelper {

    /** Asks for storage access where the system still needs it (below Android 10), then runs [onGranted]. */
    fun requestStoragePermission(
        owner: BaseViewBindingActivity,
        titleRes: Int,
        infoRes: Int,
        tagRes: Int,
        infoTagRes: Int,
        onGranted: () -> Unit,
    ) = SlidesExportManager.requestStoragePermission(owner, titleRes, infoRes, tagRes, infoTagRes, onGranted)

    /**
     * Saves the image or video to the public folder once storage is granted; [loading] is told
     * while a remote copy is fetched and saved.
     */
    fun saveMedia(activity: BaseViewBindingActivity, scope: CoroutineScope, bean: HomeFileBean, loading: (Boolean) -> Unit) {
        SlidesExportManager.requestStoragePermission(activity, onGranted = {
            scope.launch {
                loading(true)
                val path = try {
                    ClawFileCache.saveToDownloads(activity, bean) {}
                } finally {
                    loading(false)
                }
                if (path != null) {
                    ToastUtils2.showMessage(activity.getString(R.string.str_down_suc) + " " + path)
                } else {
                    ToastUtils2.showResource(R.string.str_claw_file_save_failed)
                }
            }
        })
    }

    /** Opens the image or video in the media viewer. */
    fun previewMedia(
        activity: BaseViewBindingActivity,
        @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
        bean: HomeFileBean,
        @Suppress("UNUSED_PARAMETER") loading: (Boolean) -> Unit,
    ) {
        ClawMediaDetailActivity.openMediaDetail(activity, null, listOf(bean), bean)
    }
}

/** Shows the workbench's loading dialog while a file action fetches a file (true), hides it after (false). */
fun ClawWorkbenchFragment.previewCallback(): (Boolean) -> Unit = { show ->
    if (show) {
        if (!activity.isFinishing && !activity.isDestroyed) getLoadingDialog().takeIf { !it.isShowing }?.show()
    } else {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }
}

/**
 * Shares a workbench file: [shareFile] fetches it into the cache when remote and asks the page to
 * open the share sheet (or shows the failure).
 */
class FileShareTask(
    private val bean: HomeFileBean,
    private val viewModel: ClawChatViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shareFile(bean, viewModel) {}
    }
}

/** Opens a workbench file in an app that views its type; a file that cannot be fetched or opened shows a toast. */
class FileOpenTask(
    private val bean: HomeFileBean,
    @Suppress("unused") private val viewModel: ClawChatViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = AppContextHolder.appContext
        val file = ClawFileCache.openFile(context, bean) {}
        if (file == null || !ClipboardHelper2.openFile(context, file)) {
            ToastUtils2.showResource(R.string.str_claw_file_open_failed)
        }
    }
}
