package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.GenImageChatContent

// Moved out of ClawActionTask: kind 1 (send), which no file constructs; it names ClawQuickConvHolder
// and ImageChatSendLambda, which no file holds. Kept here unchanged, out of the build.
object ClawActionTaskUnwired {

    fun invoke(receiver: Any, payload: Any, boolArg: Boolean, kind: Int) {
        when (kind) {
            ACTION_SEND -> {
                val holder = receiver as ClawQuickConvHolder
                val bean = payload as GenImageChatContent
                // The send coroutine runs in the holder's lifecycle scope and is cancelled when
                // that owner is destroyed.
                val scope = holder.getLifecycleOwner().lifecycleScope
                CoroutineLauncher.launch(scope, block = ImageChatSendLambda(holder, bean, boolArg))
            }
        }
    }

    private const val ACTION_SEND = 1
}
