/*
 * Shows or hides the horizontal recommendation list on HomeFragment2 and sets it up on first use.
 * The list is hidden when a session coordinator exists and reports an empty chat. Otherwise it is
 * shown, and if no adapter is attached yet it gets an event helper, a horizontal layout, a divider
 * decoration and the click-wired RecommendAdapter. Each visible pass with an empty adapter and a
 * chat view model launches a RecommendFetchJob on that model's scope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R

/**
 * 加载并布局推荐卡片横滑列表。
 */
class RecommendChatLoader(
    private val fragment: HomeFragment2
) {
    suspend fun load() {
        val cm = fragment.chatViewModel?.sessionCoordinator
        // A missing view model or coordinator skips this check, so the list is still shown.
        if (cm != null && cm.isChatEmpty()) {
            fragment.viewBinding.recommendChat.visibility = View.GONE
            return
        }
        // Without a context it returns before changing visibility or launching a fetch.
        val ctx = fragment.hostFragment().context ?: return
        fragment.viewBinding.recommendChat.visibility = View.VISIBLE

        val adapter = fragment.viewBinding.recommendChat.adapter
        val emptyState = fragment.emptyStateLazy
        if (adapter == null) {
            if (fragment.inputHelper == null) {
                fragment.inputHelper = RecommendListEventHelper(
                    fragment.viewBinding.recommendChat,
                    fragment.hostFragment()
                )
            }
            fragment.viewBinding.recommendChat.apply {
                layoutManager = LinearLayoutManager(fragment.hostFragment().requireContext()).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                addItemDecoration(
                    ListDividerDecoration(
                        ThemedDrawableBuilder(ctx).apply {
                            shapeType = 0
                            setBackgroundColor(R.color.transparent)
                            cornerRadius = CoroutineLauncher.dpToPx(10)
                        }
                    )
                )
                (emptyState.value as RecommendAdapter).onItemClick = ClickActionHandler2(fragment, 8)
                setAdapter(emptyState.value)
            }
        }
        if ((emptyState.value as RecommendAdapter).items.size <= 0) {
            fragment.chatViewModel?.let { vm ->
                CoroutineLauncher.launch(vm.viewModelScope, null, null, RecommendFetchJob(vm))
            }
        }
    }
}
