/*
 * Runs one of many small deferred tasks, chosen by the integer action code, against the stored
 * target: focusing inputs and showing the keyboard, starting shimmers, closing a loading dialog,
 * showing a toast, or starting BDConvert. Each branch casts target to the one type it expects, so
 * the code and the target must be paired correctly or run throws ClassCastException. Codes 0
 * through 14 have their own branches, and any other value falls through to reloading ConfigLoader.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.ConvertConfig
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import com.solrodor.kmzs.widget.CommInputView
import com.solrodor.kmzs.widget.ShimmerLayout
import com.solrodor.kmzs.widget.ShimmerTextView
import com.tools.pay.LoadingDialog
import com.tools.pay.platform.PaySilentRedirectActivity
import com.tools.pay.utils.ToastUtils
import kotlin.jvm.internal.Ref

class ActionRunnable2(private val action: Int, private val target: Any) : Runnable {
    override fun run() {
        when (action) {
            // Writes into a shared Ref.BooleanRef, so any code holding the same ref sees true
            // after this runs.
            0 -> (target as Ref.BooleanRef).element = true
            1 -> ((target as SlidesChatFragment).viewBinding.commInputView as CommInputView).showIme()
            2 -> (target as SlidesChatSheet).adjustForKeyboard()
            3 -> (target as ChatAdapterDispatcher).adapter.setChromeVisible(false)
            4 -> {
                val sheet = target as SlidesExportSheet
                // Focuses the file name field, moves the caret to the end of its text (text
                // "report" puts it at 6), then asks for the soft keyboard.
                sheet.binding!!.fileNameInput.requestFocus()
                sheet.binding!!.fileNameInput.text?.let { text ->
                    sheet.binding!!.fileNameInput.setSelection(text.length)
                }
                val imm = sheet.requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(sheet.binding!!.fileNameInput, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
                // Both lookups are null-safe, so a dialog that is not a BottomSheetDialog, or one
                // with no bottom sheet view, just skips the insets request.
                val bottomSheetDialog = sheet.dialog as? com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = bottomSheetDialog?.findViewById<android.view.View>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    androidx.core.view.ViewCompat.requestApplyInsets(bottomSheet)
                }
            }
            5 -> (target as EditNameDialog).let {
                val context = it.context
                it.binding.etName.requestFocus()
                // The safe cast means a missing input method service skips showing the keyboard
                // without throwing.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                imm?.showSoftInput(it.binding.etName, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }
            6 -> (target as WatermarkDialog).updateWidth()
            7 -> {
                val dialog = target as ModelScoreDialog
                // getTabAt returns null for an index outside the tabs, and then nothing is
                // selected.
                dialog.binding.tabLayout.getTabAt(dialog.selectedIndex)?.select()
            }
            8 -> (target as NestedScrollView).smoothScrollBy(0, 0)
            9 -> (target as ShimmerLayout).let {
                // Starts only once the layout has a nonzero width; a view not yet measured is left
                // alone.
                if (it.width > 0) {
                    it.startShimmer()
                }
            }
            10 -> (target as ShimmerTextView).let {
                // All three must hold: the view still wants to animate, is attached, and has been
                // laid out.
                if (it.animating && it.isAttachedToWindow && it.width > 0) {
                    it.startShimmer()
                }
            }
            11 -> (target as LoadingDialog).dismiss()
            12 -> PaySilentRedirectActivity.onTimeout(target as PaySilentRedirectActivity)
            13 -> ToastUtils.showToast(target as CharSequence)
            14 -> {
                target as AppLogLoader
                // Neither warning returns early; each check only logs, and the init below needs
                // both to pass.
                if (!AppLogLoader.convertAvailable) {
                    SdkLogger.warn("AppLogLoader.startBDConvert", "BDConvert not implementation. ignore")
                }
                val appLogConfig = AppLogHelper.config
                // A missing config counts as disabled.
                val enabled = appLogConfig != null && appLogConfig.enableBDConvert
                if (!enabled) {
                    SdkLogger.warn("AppLogLoader.startBDConvert", "AppLog and BDConvert not enable. ignore")
                }
                if (AppLogLoader.convertAvailable && enabled) {
                    val convertConfig = ConvertConfig()
                    convertConfig.enabled = true
                    convertConfig.appLog = AppLogHelper.getAppLog()
                    convertConfig.trackActivation = true
                    convertConfig.trackLaunch = true
                    convertConfig.debugMode = false
                    val deviceId = AppLogHelper.deviceId
                    // An empty device id or install id leaves that provider unset rather than
                    // supplying an empty value.
                    if (!TextUtils.isEmpty(deviceId)) {
                        convertConfig.deviceIdProvider = StringSupplier(deviceId, 1)
                    }
                    val installId = DeviceInfoUtils.getInstallId(AppLogHelper.context)
                    if (!TextUtils.isEmpty(installId)) {
                        convertConfig.installIdProvider = StringSupplier(installId, 2)
                    }
                    // Runs after the config is fully built, and the bda_init event is sent only
                    // after init returns.
                    BDConvert.init(AppLogHelper.context, convertConfig)
                    AppLogHelper.onEvent("bda_init", null, true)
                    SdkLogger.info("AppLogLoader.startBDConvert \u521d\u59cb\u5316\u5de8\u91cf\u5546\u4e1a\u5316sdk\u7ed3\u675f")
                }
            }
            else -> (target as ConfigLoader).load(true)
        }
    }
}
