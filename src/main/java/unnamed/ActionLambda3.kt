/*
 * Runs one of four actions chosen by kind, casting first and second to the types that action
 * needs: toggling a chat message's process view, opening the storage-permission settings page,
 * queuing a picture download for a file, or reporting a model-change event. Kinds 0 to 2 go
 * through invokeAction, and every other kind is the analytics case. A wrong argument pair throws
 * ClassCastException for kinds 0, 2 and the analytics case.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.HomeFileBean

/**
 * 多用途动作 lambda。
 * kind 0: 以消息 localId 调用 adapter 的 onToggleProcess。
 * kind 1: 打开 MANAGE_EXTERNAL_STORAGE 权限设置页，异常忽略。
 * kind 2: 文件 status 为 1 时启动 PicDownloader 任务。
 * 其他: 上报 claw_profile_model_change 埋点，记录 from/to 模型名。
 */
class ActionLambda3(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0, 1, 2 -> invokeAction()
            else -> {
                // Any kind outside 0..2, for example 3 or -1, lands here, so first must be the old
                // model name and second the newly chosen ClawModelBean.
                val fromModel = first as String
                val selected = second as ClawModelBean
                val toModel = selected.displayLabel()
                Analytics.trackEventWithDefaults(
                    "claw_profile_model_change",
                    mapOf(
                        "from_model" to fromModel,
                        "to_model" to toModel,
                    ),
                )
            }
        }
    }

    private fun invokeAction() {
        when (kind) {
            0 -> {
                val adapter = first as ChatMessageAdapter
                val message = second as ClawChatMessage
                adapter.onToggleProcess(message.localId)
            }
            1 -> {
                // The casts and the launch sit inside the try, so a wrong argument type or a
                // launch error is dropped and nothing happens.
                try {
                    val fragment = first as FragmentActivity
                    val permissions = arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE")
                    val callback = second as () -> Unit
                    XXPermissions.startPermissionActivity(fragment, permissions, PermissionPageCallback(2, callback))
                } catch (e: Exception) {
                }
            }
            2 -> {
                val c = first as ClawWorkbenchFragment
                val f = ClawWorkbenchFragment.hiddenTranslationY
                val queue = c.viewModel
                val file = second as HomeFileBean
                // Only status 1 queues a task; the downloader receives the same view model it is
                // launched on.
                if (file.status == 1) {
                    queue.launchTask(PicDownloader(file, queue))
                }
            }
        }
    }
}
