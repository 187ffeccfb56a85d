/*
 * Gates the floating-window feature and starts it. showModeDialog shows a bottom sheet with two
 * mode cards, and a tap on either card calls startFloatWindow with mode 0 or 1. That method
 * re-checks canShowFloat, then dismisses the sheet and starts FloatWindowService with the chosen
 * mode. canShowFloat lets through logged-in VIP users and non-VIP users with a positive balance.
 * Anyone else gets the subscribe prompt and a false result.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

// 封装「悬浮窗使用权限校验 + 模式弹窗」的统一入口逻辑
object FloatWindowHelper {

    @JvmField
    var floatWindowHolder: ClickActionLambda4? = null

    /**
     * 判断当前用户是否允许使用悬浮窗功能，不满足时直接弹出订阅弹窗。
     *
     * @param context 用于弹订阅弹窗的 Context
     * @return true=可用，false=已弹出订阅弹窗
     */
    fun canShowFloat(context: Context): Boolean {
        // 未登录 → 直接订阅弹窗
        if (!UserSessionManager.isLoggedIn()) {
            PremiumGuard.tryShowSubscribe(context, "solve_float")
            return false
        }
        // VIP 会员直接放行
        if (UserSessionManager.isLoggedIn()) {
            val isVip = UserSessionManager.getUserInfo()?.isVip() == true
            val userInfo = UserSessionManager.getUserInfo()
            if (userInfo?.isVip() == true) return true
        }
        // 非会员检查体验点余量
        val experience = ClawPptHelper.getBalanceState().getIntegral()
        // runCatching turns a failed conversion into null, and null then counts as 0, so an
        // unreadable balance leads to the subscribe prompt just like an empty one.
        val isEmpty = runCatching { experience.toLong() }.getOrNull()
        // A balance of 0 or -1 shows the prompt and returns false, while 3 returns true.
        if ((isEmpty ?: 0L) <= 0L) {
            PremiumGuard.tryShowSubscribe(context, "solve_float")
            return false
        }
        return true
    }

    /**
     * 展示悬浮窗模式选择对话框（气泡和截题栏两种模式）。
     *
     * @param activity 用于承载 BottomSheetDialog 的 Activity
     * @param onStarted 悬浮窗启动后的回调，可为 null
     */
    fun showModeDialog(activity: AppCompatActivity, onStarted: (() -> Unit)?) {
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_float_mode_select, null)

        // 关闭按钮
        dialogView.findViewById<ImageView>(R.id.ivCloseMode)?.setOnClickListener { dialog.dismiss() }

        // 模式 0：气泡模式
        dialogView.findViewById<View>(R.id.cardPopup)?.setOnClickListener {
            startFloatWindow(0, activity, dialog, onStarted)
        }
        // 模式 1：截题栏模式
        dialogView.findViewById<View>(R.id.cardBar)?.setOnClickListener {
            startFloatWindow(1, activity, dialog, onStarted)
        }

        // The content is set before show(), and the floatstyle_show event is logged on every
        // display, even if the user closes the sheet without choosing.
        dialog.setContentView(dialogView)
        dialog.show()
        Analytics.trackEventWithDefaults("floatstyle_show")
    }

    // 校验权限 → 关弹窗 → 启动 FloatWindowService → toast 提示
    @JvmStatic
    fun startFloatWindow(
        mode: Int,
        activity: AppCompatActivity,
        dialog: BottomSheetDialog,
        onStarted: (() -> Unit)?,
    ) {
        // 权限校验
        if (!canShowFloat(activity)) return
        // When the check fails, the sheet stays open behind the subscribe prompt that canShowFloat
        // has already shown.
        dialog.dismiss()
        val intent = Intent(activity, FloatWindowService::class.java)
        // The mode reaches the service as the "mode" extra: 0 from the bubble card and 1 from the
        // bar card.
        intent.putExtra("mode", mode)
        activity.startService(intent)
        // startService only queues the start request, so onStarted and the toast run before the
        // service has necessarily begun.
        onStarted?.invoke()
        ToastUtils2.showMessage(activity.getString(R.string.str_float_opened))
    }
}
