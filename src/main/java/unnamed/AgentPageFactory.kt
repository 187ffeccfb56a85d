/*
 * Runs one of four no-argument actions picked by an integer code. Code 0 builds an agent session
 * fragment whose gather detail and session state come from AgentSessionActivity. Codes 1 and 2
 * dismiss the permission popup if one exists. Any other code builds a shortcut adapter holding
 * every preset shortcut.
 */
package unnamed

import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.agent.AgentSessionFragment

class AgentPageFactory : () -> Any? {
    companion object {
        val CREATE_FRAGMENT = AgentPageFactory(0)
        val DISMISS_POPUP = AgentPageFactory(1)
        val CLOSE_POPUP = AgentPageFactory(2)
        val CREATE_LIST = AgentPageFactory(3)
    }

    private val value: Int

    constructor(value: Int) {
        this.value = value
    }

    override fun invoke(): Any? {
        when (value) {
            0 -> {
                val fragment = AgentSessionFragment()
                fragment.arguments = null
                fragment.gatherDetail = AgentSessionActivity.gatherDetail
                fragment.sessionState = AgentSessionActivity.sessionState
                return fragment
            }
            1 -> PermissionRequester.popupWindow?.dismiss()
            2 -> PermissionRequester.popupWindow?.dismiss()
            else -> return ShortcutAdapter().apply { items.addAll(ShortcutPresets.allShortcuts) }
        }
        // Codes 1 and 2 end here, so their callers get Unit rather than a view object.
        return Unit
    }
}
