/*
 * Shows the multi-model chat pager when at least two models are chosen. It refreshes children on
 * the Default dispatcher, reveals the detail views, sets the current model from the selected
 * chips, reloads the pager's channels and jumps to the page of the given bean without animation.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment2.updateChannelList(bean: AiModelBean) {
    val listData = getChatViewModel()?.chosenModels ?: return
    // With no view model or fewer than two models, the views are left untouched.
    if (listData.size < 2) return

    withContext(Dispatchers.Default) { updateChildrenCoroutine() }

    val index = listData.indexOf(bean)

    viewBinding.ivScale.visibility = View.VISIBLE

    viewBinding.chatDetailView.visibility = View.VISIBLE

    // The model of the last selected chip becomes the current one
    CurrentModelHolder.currentModel = modelSelector?.chips?.lastOrNull { it.isSelected() }?.model

    (viewBinding.chatDetailView as ChatViewPagerView).apply {
        channels.clear()
        channels.addAll(listData)
        val pagerAdapter = binding.viewPager.adapter
        if (pagerAdapter == null) {
            // The adapter is created once; later calls only notify it of the new channel list.
            binding.viewPager.adapter = ChatPagerAdapter(this, fragment)
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
        setMChangeStateListener { position, _ ->
            switchToIndex(position)
        }
        binding.viewPager.setCurrentItem(index, false)
    }

    updateChatDetailState()

}
