/*
 * Suspend callable that takes its own scope; it touches views through the fragment's viewBinding,
 * so it must run on the main thread.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.solrodor.kmzs.business.home.widget.HomeChatRecyclerView
import kotlinx.coroutines.CoroutineScope

/** 延迟 300ms 后检查协程作用域是否仍然活跃：
 *    - 活跃: 显示同步加载视图、隐藏聊天内容与新会话布局，按需隐藏底部区域，记录触发时间
 *    - 不活跃: 什么也不做
 */
class ShowSyncLoadingLambda(
    val fragment: HomeFragment2,
    val keepBottomArea: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Coroutines.delay(300L)
        // The check comes after the delay, so cancelling the scope within 300 ms keeps the loading
        // view from ever appearing.
        if (!CoroutineScopes.isScopeActive(scope)) return
        fragment.viewBinding.syncDataLoading.visibility = View.VISIBLE
        fragment.viewBinding.chatContent.visibility = View.GONE
        fragment.viewBinding.newSessionLayout.visibility = View.GONE
        fragment.hideAppName()
        if (!keepBottomArea) {
            fragment.viewBinding.bottomArea.visibility = View.GONE
        }
        // Set only when the loading view was actually shown, in milliseconds since the epoch.
        fragment.lastTriggerTime = System.currentTimeMillis()
    }
}
