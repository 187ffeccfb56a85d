/*
 * A suspend function value, run with a CoroutineScope, that prepares the home page for incoming
 * shared content. After a 300 ms delay, it asks the host activity's window to show the keyboard,
 * focuses the input field, and passes the shared text, image flag and URIs to the owner.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.core.view.WindowCompat

import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.bean.ShareResBean

class ShareInputSetup(
    private val owner: HomeFragment2,
    private val shareBean: ShareResBean,
) : suspend (CoroutineScope) -> Unit {

    /** The form the share observer launches (ClickActionHandler2 kind 1); [completion] is unused. */
    constructor(owner: HomeFragment2, shareBean: ShareResBean, completion: Continuation<*>?) : this(owner, shareBean)

    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * 分享意图处理入口
     * 流程：延迟 → 确保键盘显示 → 聚焦 → 处理分享内容
     */
    suspend fun run() {
        delay(300)
        val activity = owner.hostFragment().activity
        // With no attached activity, the keyboard request is skipped, but focusing and applying
        // the content still happen.
        if (activity != null) {
            val window = activity.window
            WindowCompat.getInsetsController(window, window.decorView)
                .show(WindowInsetsCompat.Type.ime())
        }
        owner.viewBinding.edInput.requestFocus()
        owner.applyShareContent(shareBean.sharedText, shareBean.isImage, shareBean.uris)
    }
}
