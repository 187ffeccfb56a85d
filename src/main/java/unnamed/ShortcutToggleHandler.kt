/*
 * Returns a handler that copies a shortcut's selected state into the agent view model and stores
 * it. THINK updates enableThink and WEB_REFER updates enableRefer, each under its own key. Other
 * types, or a null view model, change nothing.
 */
package unnamed

import com.solrodor.kmzs.bean.Shortcut

fun AgentSessionFragment2.shortcutToggleHandler() = { ele: Shortcut ->
    when (ele.type) {
        Shortcut.Type.THINK -> {
            (viewModel as AgentViewModel?)?.apply {
                enableThink = ele.isSelected
                KvStore.getInstance().putBoolean("key_agent_enable_think", enableThink)
            }
        }

        Shortcut.Type.WEB_REFER -> {
            (viewModel as AgentViewModel?)?.apply {
                enableRefer = ele.isSelected
                KvStore.getInstance().putBoolean("key_agent_enable_refer", enableRefer)
            }
        }

        else -> Unit
    }
    Unit
}
