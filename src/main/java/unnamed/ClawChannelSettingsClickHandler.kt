/*
 * Dispatches clicks from the claw channel settings view by the type fixed at construction: 0 goes
 * back, 1 closes, 2 saves the QR code image, 3 asks to unbind a connected channel, and any other
 * value restarts binding. Saving renders the QR container into a white-backed bitmap and hands it
 * to a coroutine on the view's scope. The view's isLoading flag is set before that launch, so
 * repeat taps are ignored while a save runs. The unbind dialog is kept in the view's qrDialog
 * field, so a second tap cannot open another.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.solrodor.kmzs.R

class ClawChannelSettingsClickHandler(val channel: ClawSettingsView, val type: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (type) {
            0 -> channel.onBack()
            1 -> channel.onClose()
            2 -> {
                // Skips the tap while a save is running, because isLoading is set true below
                // before the task launches.
                if (!channel.isLoading) {
                    val binding = channel.binding
                    if (binding.btnSaveQr.isEnabled) {
                        var bitmap: Bitmap? = null
                        val wrap = binding.flQr
                        // A container that has not been laid out has zero size, and createBitmap
                        // rejects zero dimensions, so bitmap stays null and the failure toast is
                        // shown instead.
                        if (wrap.width > 0 && wrap.height > 0) {
                            val bitmap2 = Bitmap.createBitmap(wrap.width, wrap.height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap2)
                            canvas.drawColor(Color.WHITE)
                            
                            val logo = binding.ivLogo
                            val originVisibility = logo.visibility
                            // The logo is hidden only for the draw call and then restored, so the
                            // saved image lacks it while the screen still shows it.
                            logo.visibility = View.GONE
                            wrap.draw(canvas)
                            logo.visibility = originVisibility
                            bitmap = bitmap2
                        }
                        if (bitmap == null) {
                            ToastUtils2.showResource(R.string.str_down_pic_fail)
                        } else {
                            channel.isLoading = true
                            val context = binding.root.context.applicationContext
                            val isWechat = channel.channel == Platform.WECHAT
                            val prefix = if (isWechat) "wechat_qr_" else "feishu_qr_"
                            // For example, a WeChat save at millisecond time 123 is named
                            // wechat_qr_123.png; every other platform gets the feishu_qr_ prefix.
                            val displayName = "$prefix${System.currentTimeMillis()}.png"
                            val saveTask = QrCodeSaveCoroutine(bitmap, channel, context, displayName)
                            CoroutineLauncher.launch(channel.scope, null, null, saveTask, 3)
                        }
                    }
                }
            }
            3 -> {
                val state = channel.uiState
                if (state.isConnected && !state.isBusy) {
                    val dialog = channel.qrDialog
                    if (dialog == null || !dialog.isShowing) {
                        val channelPlatform = channel.channel
                        // Codes are lowercased for the analytics tag: "Weixin" or "WECHAT" both
                        // report as wechat and "Feishu" as feishu, any other code passes through
                        // unchanged, and a null code reports an empty string.
                        val platformName = when (channelPlatform.code?.lowercase()) {
                            "feishu" -> "feishu"
                            "weixin", "wechat" -> "wechat"
                            else -> channelPlatform.code ?: ""
                        }
                        Analytics.trackEventWithDefaults("claw_channel_disconnect_click", mapOf("channel" to platformName), 0, 4)
                        val isWechat = channelPlatform == Platform.WECHAT
                        val titleRes = if (isWechat) R.string.str_claw_wechat_unbind_title else R.string.str_claw_feishu_unbind_title
                        val msgRes = if (isWechat) R.string.str_claw_wechat_unbind_message else R.string.str_claw_feishu_unbind_message
                        // The returned dialog is stored so that the isShowing check above blocks a
                        // second dialog while this one is open.
                        channel.qrDialog = WebNavigator.showConfirmDialog(
                            channel.binding.root.context,
                            titleRes,
                            msgRes,
                            R.string.str_claw_channel_unbind_confirm,
                            R.string.string_cancel,
                            ChannelCleanupTask(channel, 0),
                            ChannelCleanupTask(channel, 1),
                            32
                        )
                    }
                }
            }
            else -> {
                // Binding restarts only when isScanCodeChanged reports false for the current UI
                // state.
                if (!channel.isScanCodeChanged(channel.uiState)) {
                    val channelPlatform = channel.channel
                    ChannelBindManager.instance.restartBinding(channelPlatform)
                }
            }
        }
    }
}
