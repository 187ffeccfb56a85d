package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.NotifyModuleUpdate
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.launch

/** ChatBoxAdapter action: pin the box's model to the top. */
const val item_action_mode_pin: Int = 0

/** ChatBoxAdapter action: take the pin off the box's model. */
const val item_action_mode_un_pin: Int = 1

/** ChatBoxAdapter action: open the box's model in the chat detail pager. */
const val item_action_mode_launch: Int = 2

/** ChatBoxAdapter action: start (value true) or pause (value false) the box's model. */
const val item_action_mode_play: Int = 3

/**
 * The home page's handler of the multi-model chat boxes' buttons (ChatBoxAdapter). One model at
 * most is pinned; a paused model takes no part in the next send.
 */
class ChatBoxCallback(private val host: HomeFragment2, private val kind: Int) {

    fun onClick(item: AiModelBean, actionType: Int, value: Boolean?, position: Int) {
        when (actionType) {
            item_action_mode_pin -> {
                // Pinning one model takes the pin off every other chosen model.
                host.homeChatViewModel.chosenModels.forEach { it.isPin = false }
                item.isPin = true
                ToastUtils2.showMessage(ChatUtils.getStringRes(R.string.str_pin_save_info))
                notifyModels()
            }

            item_action_mode_un_pin -> {
                item.isPin = false
                ToastUtils2.showMessage(ChatUtils.getStringRes(R.string.str_pin_cancel_info))
                notifyModels()
            }

            item_action_mode_play -> {
                item.isPlaying = value ?: !item.isPlaying
                if (item.isPlaying) ToastUtils2.showMessage(ChatUtils.getStringRes(R.string.str_model_start))
                notifyModels()
            }

            item_action_mode_launch -> {
                host.fragment.lifecycleScope.launch { host.updateChannelList(item) }
            }
        }
    }

    private fun notifyModels() {
        host.chatAdapter?.notifyDataSetChanged()
        EventBusHolder.getBus().post(EventMsg(23, NotifyModuleUpdate()))
    }
}
