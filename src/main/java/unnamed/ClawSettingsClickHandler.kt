/*
 * Routes one callback from the Claw settings page by clickId. Ids 0 to 10 treat the argument as a
 * clicked View. Any other id treats it as an OnBackPressedCallback. A click opens a sheet, a
 * confirm dialog, the recharge screen or the subscription dialog, or asks the view model to
 * refresh. A back press hides the top sheet page or dismisses the sheet. Open confirm dialogs are
 * stored on the page in quotaDialog and memoryDialog, so a repeated tap does nothing while one is
 * showing. Most actions are gated by blockIfExpired, isRefreshing or loading.
 */
package unnamed

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.R

/**
 * 文件作用：实现 Claw 设置点击分发逻辑。
 */
class ClawSettingsClickHandler(
    private val settingsPage: ClawSettingsActivity2,
    private val clickId: Int,
) : Function1<Any?, Unit> {
    /**
     * Both casts are unchecked, so an argument of the wrong type for the id throws
     * ClassCastException. For example, id 11 must be given an OnBackPressedCallback.
     */
    override fun invoke(p1: Any?) {
        // The range is inclusive and its top, 10, is the largest click constant, so every CLICK_
        // id goes to handleClick. Values such as -1 or 11 go to handleBack.
        if (clickId in 0..MAX_CLICK_ID) {
            handleClick(p1 as View)
        } else {
            handleBack(p1 as OnBackPressedCallback)
        }
    }

    /**
     * 功能：处理返回逻辑。
     */
    private fun handleBack(callback: OnBackPressedCallback) {
        // Back presses are ignored while the view model is refreshing.
        if (settingsPage.viewModel.isRefreshing()) return
        // With no sheet stack, there is nothing to pop, so back dismisses the sheet directly.
        val sheet = settingsPage.sheetStack
        if (sheet == null) {
            ClawSettingsActivity2.dismissSheet(settingsPage)
            return
        }
        val pages = sheet.pages
        // An empty stack is treated the same as a missing one.
        if (pages.isEmpty()) {
            ClawSettingsActivity2.dismissSheet(settingsPage)
            return
        }
        val top = pages.lastOrNull()
        // hideTopPage runs when the top page is null or its canHide() returns false. When
        // canHide() returns true, nothing further happens here.
        if (top?.canHide() != true) {
            sheet.hideTopPage()
        }
    }

    /**
     * 功能：处理按钮点击逻辑。
     */
    private fun handleClick(view: View) {
        when (clickId) {
            // Opens the memory sheet unless blockIfExpired returns true.
            CLICK_BACK_OR_AVATAR -> if (!ClawSettingsActivity2.blockIfExpired(settingsPage)) ClawSettingsActivity2.showMemorySheet(settingsPage)
            // The refresh check is repeated inside showWriteOffConfirm.
            CLICK_MEMORY_WRITE_OFF -> if (!settingsPage.viewModel.isRefreshing()) showWriteOffConfirm()
            // Ids 2 and 3 both just dismiss the sheet.
            CLICK_DISMISS_MEMORY -> ClawSettingsActivity2.dismissSheet(settingsPage)
            CLICK_DISMISS_PROFILE -> ClawSettingsActivity2.dismissSheet(settingsPage)
            // "setting" is passed to the recharge screen as the entry source.
            CLICK_GOTO_POINT_RECHARGE -> PointChargeActivity.start(settingsPage.requireActivity(), "setting")
            CLICK_REFRESH_CHANNEL_LOGIN -> settingsPage.viewModel.refreshChannelLogin()
            // The channel is refreshed only when checkChannelAvailable returns false. The same
            // pattern is used for Feishu on the next line.
            CLICK_WECHAT_STATUS -> if (!ClawSettingsActivity2.checkChannelAvailable(settingsPage, Platform.WECHAT)) ClawSettingsActivity2.refreshChannel(settingsPage, Platform.WECHAT)
            CLICK_FEISHU_STATUS -> if (!ClawSettingsActivity2.checkChannelAvailable(settingsPage, Platform.FEISHU)) ClawSettingsActivity2.refreshChannel(settingsPage, Platform.FEISHU)
            // The profile sheet opens only when the page is not expired and not loading.
            CLICK_USER_AVATAR -> if (!ClawSettingsActivity2.blockIfExpired(settingsPage) && !settingsPage.loading) {
                val activity = settingsPage.requireActivity()
                val inflater = activity.layoutInflater
                // If the binding has no container or there is no sheet stack, the click is dropped
                // silently.
                val root = settingsPage.binding?.container ?: return
                val sheet = settingsPage.sheetStack ?: return
                // The sheet gets the activity's lifecycle scope and two page listeners with ids 3
                // and 4.
                val profileSheet = ClawProfileSheet(
                    inflater,
                    root,
                    activity.lifecycleScope,
                    settingsPage.viewModel,
                    ClawSettingsListener(settingsPage, 3),
                    ClawSettingsListener(settingsPage, 4),
                )
                // Pushing makes the profile sheet the top page, which a later back press hides
                // first.
                sheet.pushPage(profileSheet)
            }
            CLICK_RESTART -> {
                // canRestart is checked both here and in showRestartConfirm, so the event is
                // tracked only when a restart is allowed.
                if (ClawSettingsActivity2.blockIfExpired(settingsPage)) return
                if (!ClawAgentManager.canRestart()) return
                Analytics.track("claw_restart_click")
                showRestartConfirm()
            }
            CLICK_RENEW -> {
                Analytics.track("claw_renew_click")
                val manager = settingsPage.requireActivity().supportFragmentManager
                // The subscribe dialog is shown only when no fragment tagged
                // PremiumSubscribeDialog is already in this activity's fragment manager.
                if (manager.findFragmentByTag("PremiumSubscribeDialog") == null) {
                    Navigation2.showPremiumSubscribe(manager, "claw_renew")
                }
            }
        }
    }

    /**
     * 功能：展示重启确认对话框。
     */
    private fun showRestartConfirm() {
        if (!ClawAgentManager.canRestart()) return
        // A restart dialog that is still showing blocks a second one.
        if (settingsPage.quotaDialog?.isShowing == true) {
            return
        }
        // The dialog is stored so the isShowing check above can see it. Listener ids 5 and 6
        // handle its two buttons.
        settingsPage.quotaDialog = ConfirmDialogUtil.showConfirm(
            settingsPage.requireActivity(),
            R.string.str_claw_settings_restart_title,
            R.string.str_claw_restart_message,
            R.string.str_claw_restart_confirm,
            R.string.string_cancel,
            ClawSettingsListener(settingsPage, 5),
            ClawSettingsListener(settingsPage, 6),
        )
    }

    /**
     * 功能：展示注销确认对话框。
     */
    private fun showWriteOffConfirm() {
        // Write-off is not offered while the view model is refreshing.
        if (settingsPage.viewModel.isRefreshing()) return
        if (settingsPage.memoryDialog?.isShowing == true) {
            return
        }
        // This works like the restart dialog but is stored in memoryDialog, with listener ids 7
        // and 8.
        settingsPage.memoryDialog = ConfirmDialogUtil.showConfirm(
            settingsPage.requireActivity(),
            R.string.str_claw_write_off_confirm_title,
            R.string.str_claw_write_off_confirm_message,
            R.string.str_claw_write_off_confirm,
            R.string.string_cancel,
            ClawSettingsListener(settingsPage, 7),
            ClawSettingsListener(settingsPage, 8),
        )
    }

    /**
     * The eleven click ids are distinct and cover 0 to 10 with no gaps. Each one selects exactly
     * one branch of handleClick.
     */
    companion object {
        private const val CLICK_BACK_OR_AVATAR = 10
        private const val CLICK_USER_AVATAR = 9
        private const val CLICK_MEMORY_WRITE_OFF = 1
        private const val CLICK_RENEW = 6
        private const val CLICK_REFRESH_CHANNEL_LOGIN = 5
        private const val CLICK_DISMISS_MEMORY = 2
        private const val CLICK_GOTO_POINT_RECHARGE = 4
        private const val CLICK_DISMISS_PROFILE = 3
        private const val CLICK_RESTART = 0
        private const val CLICK_WECHAT_STATUS = 7
        private const val CLICK_FEISHU_STATUS = 8
        /**
         * This is the upper bound of the click range in invoke. Raising an id above it would send
         * that id to back handling.
         */
        private const val MAX_CLICK_ID = 10
    }
}
