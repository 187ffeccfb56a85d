package unnamed

import android.Manifest
import androidx.lifecycle.LifecycleCoroutineScope
import com.callaren.phonelogin.PhoneLoginHelper
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.UserPreferenceBean
import com.solrodor.kmzs.bean.ApiResData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** The coroutine helpers SlidesExportManager runs its blocks with. */
object CoroutineSupport {
    suspend fun <T> runIn(context: CoroutineContext, block: suspend (CoroutineScope) -> T): T =
        withContext(context) { block(this) }

    fun <T> buffered(flow: Flow<T>, capacity: Int): Flow<T> = flow.buffer(capacity)
}

/** Where the foreground waits run. */
val AppLifecycleObserver.Companion.workContext: CoroutineContext get() = Dispatchers.Default

/** Suspends until the app is in the foreground again. */
private suspend fun awaitForeground() {
    AppLifecycleObserver.foregroundFlow.first { it }
}

/** Run while the app is in the background: waits until it is back in the foreground. */
class InactiveBlock(private val kind: Int, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = awaitForeground()
}

/** Waits until the app leaves the foreground; true once it has. */
class WaitBlock(private val kind: Int, private val completion: Any?) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = PrewarmCoroutine().run()
}

/** Run after the app left the foreground during a wait: waits until it is back. */
class FinishBlock(private val kind: Int, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = awaitForeground()
}

/** Run by ensureInitialized in the background: waits until the app is in the foreground. */
class IdleBlock(private val kind: Int, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = awaitForeground()
}

/** Log calls of the phone-login environment check. */
object AppLogger {
    fun error(tag: String, msg: String) = LogUtil.e(tag, msg)

    fun info(msg: String) = LogUtil.info(msg)
}

/** The last environment-check result of the carrier SDK (kept where accelerateOneKeyLogin reads it). */
var PhoneLoginHelper.checkEnvResult: String
    get() = PhoneLoginConfig.tokenJson
    set(value) {
        PhoneLoginConfig.tokenJson = value
    }

/** The environment check finished: pre-fetches the number for one-tap login when it is available. */
fun PhoneLoginHelper.notifyEnvChecked(refreshedCache: Boolean) = PhoneLoginConfig.accelerateOneKeyLogin(refreshedCache)

/** The wait dialog SlidesDocFragment keeps. */
typealias LoadingDialogHolder = LoadingDialog2

/** The current network monitor. */
fun NetworkMonitor.Companion.current(): NetworkMonitor = getInstance()

/** True while the current network is validated. */
val NetworkMonitor.connected: Boolean get() = isValidated

suspend fun MirrorApi.updatePreference(body: Map<String, Any>): ApiResData<UserPreferenceBean?> =
    updateUserPreferences(body) ?: ApiResData()

suspend fun MirrorApi.getUserPreference(): ApiResData<UserPreferenceBean?> =
    getUserPreferences() ?: ApiResData()

/** Runs the granted action of a storage permission request. */
class GrantedAction(private val kind: Int, private val onGranted: () -> Unit) : () -> Unit {
    override fun invoke() = onGranted()
}

/**
 * A storage permission was refused: explains why it is needed; confirming opens the permission
 * page, and [onGranted] runs once it is granted there.
 */
class StorageRationaleAction(
    private val owner: BaseViewBindingActivity,
    private val titleRes: Int,
    private val infoRes: Int,
    private val onGranted: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        ConfirmDialogs.showConfirmDialog(owner, titleRes, infoRes, { PermissionRequester.popupWindow?.dismiss() }) {
            try {
                XXPermissions.startPermissionActivity(
                    owner,
                    arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                    PermissionPageCallback(0, onGranted)
                )
            } catch (e: Exception) {
                // No permission page to open; the save is not run.
            }
        }
    }
}

/** Tells the user what the refused storage permission is for. */
class StorageDeniedAction(private val tagRes: Int, private val infoRes: Int) : (List<String>) -> Unit {
    override fun invoke(denied: List<String>) {
        val info = PermissionExtInfo(getString3(tagRes), getString3(infoRes))
        ToastUtils2.showMessage(info.title + "\n" + info.message)
    }
}

/**
 * Saves a media file to the device (bean first) or saves and shares it (activity first),
 * showing [waitDialog] while it runs.
 */
class SaveFileAction private constructor(
    private val share: Boolean,
    private val activity: BaseViewBindingActivity,
    private val scope: LifecycleCoroutineScope,
    private val bean: HomeFileBean,
    private val waitDialog: LoadingDialog2,
) : () -> Unit {
    constructor(activity: BaseViewBindingActivity, scope: LifecycleCoroutineScope, bean: HomeFileBean, waitDialog: LoadingDialog2) :
        this(true, activity, scope, bean, waitDialog)

    constructor(bean: HomeFileBean, activity: BaseViewBindingActivity, scope: LifecycleCoroutineScope, waitDialog: LoadingDialog2) :
        this(false, activity, scope, bean, waitDialog)

    override fun invoke() {
        val source = bean.presignUrl?.takeIf { it.isNotBlank() } ?: bean.localPath?.takeIf { it.isNotBlank() } ?: return
        waitDialog.show()
        scope.launch {
            val uri = downloadFile(source, activity)
            if (!activity.isFinishing && !activity.isDestroyed) {
                when {
                    uri == null -> ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
                    share -> uri.shareMedia(activity, if (bean.type == 1) MediaType2.IMAGE else MediaType2.VIDEO)
                    else -> ToastUtils2.showToast(activity, R.string.str_down_suc)
                }
            }
            SlidesExportManager.dismissWaitDialog(waitDialog)
        }
    }
}
