package unnamed

import com.solrodor.kmzs.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The AI PPT "this takes a while, you may leave the page" hint. [AiPptMviModel] calls it when a
 * stream starts an outline and when a task starts rendering; the hint shows once per start kind
 * per app run (the flags are swapped atomically, so concurrent starts show it once).
 */
object AtomicHintSender {
    private val outlineHintSent = AtomicBoolean(false)
    private val taskHintSent = AtomicBoolean(false)

    suspend fun onOutlineStarted() {
        if (outlineHintSent.compareAndSet(false, true)) show()
    }

    suspend fun onTaskStarted() {
        if (taskHintSent.compareAndSet(false, true)) show()
    }

    private suspend fun show() = withContext(Dispatchers.Main) {
        ToastUtils2.showResource(R.string.aippt_task_generate_hint)
    }
}
