package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.HomeFileBean
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.launch

/**
 * 通用延迟执行句柄。
 * 两种构造路径在 invoke() 中执行不同的动作：
 *   1. 写入 prompt / attachments 后调 onFocusInput
 *   2. 调用 CarryVideoHelper.startCarry
 */
class DeferredAction internal constructor(private val invoke: () -> Unit) : () -> Unit by invoke {

    /** 写入 prompt 与附件后回调 */
    constructor(fragment: AiPptChatFragment, userInput: String, attachments: List<*>, onFocusInput: () -> Unit) : this(
        {
            // Attachments are replaced, not appended, because the list is cleared before the new
            // items go in.
            fragment.requireViewModel().pptCreateParams.prompt = userInput
            fragment.requireViewModel().pptCreateParams.attachments.clear()
            fragment.requireViewModel().pptCreateParams.attachments.addAll(attachments.filterIsInstance<HomeFileBean>())
            // The focus callback runs only after prompt and attachments are set.
            onFocusInput()
        }
    )

    /**
     * Kind 27, the chat page's PPT task card once the points check passed: the failed pages of
     * [task] are rendered again and, when the server takes the retry, its result page opens.
     */
    constructor(kind: Int, task: PptTaskEntity, owner: ChatDetailFragment2) : this({
        owner.fragment.lifecycleScope.launch {
            when (AiPptRemoteRepository.retryFailedPages(task.taskId)) {
                RetryStatus.STARTED, RetryStatus.STILL_GENERATING ->
                    if (owner.fragment.isAdded) PptActionHandler(owner, 0).handleTask(task)
                RetryStatus.REJECTED -> ToastUtils2.showResource(R.string.string_request_failed)
            }
        }
    })

    /** 启动带货视频 */
    constructor(activity: FragmentActivity, carry: CarryVideoRecordBean, taskCard: CarryChannel, startWork: () -> Unit) :
            this({ CarryVideoHelper.startCarry(activity as Activity, carry, taskCard, startWork) })
}
