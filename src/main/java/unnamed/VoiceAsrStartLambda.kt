/*
 * Starts the view's collector and countdown as sibling coroutines in the given scope, so
 * cancelling that scope stops both; it returns right after launching them.
 */
package unnamed

import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在同一作用域中为 [VoiceAsrView] 启动两个协程：[VoiceAsrCollector] 与 [VoiceAsrCountdownCoroutine]。
 */
internal class VoiceAsrStartLambda(private val view: VoiceAsrView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = VoiceAsrCollector(view))
        scope.launch(block = VoiceAsrCountdownCoroutine(view))
    }
}
