/*
 * Handles clicks on the account settings page, where kind picks the action for one row. The
 * actions are the deletion, web-domain and renewal dialogs, navigation to other screens, two
 * toggles saved to key-value storage, a cache-size prompt and logout. Each toggle changes the
 * switch view's selected state and writes the matching stored value, so the UI and storage agree
 * after each tap.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity
import com.solrodor.kmzs.business.set.browse.BrowseModelActivity
import com.solrodor.kmzs.business.set.msg.MsgCentreActivity
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PayPush
import java.math.BigDecimal
import kotlin.jvm.internal.Lambda

class SettingsClickHandler(val owner: AccountPageLifecycleObserver, val kind: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        invoke(p1 as View)
    }

    fun invoke(view: View) {
        // Each kind matches one row; any value not listed here falls through to the logout branch
        // at the end.
        when (kind) {
            0 -> {
                CountdownConfirmDialog(owner.activity, AccountDeleteCallback).show()
            }
            1 -> {
                Analytics.trackEventWithDefaults("setting_web_click", null, 0, 6)
                WebDomainDialog(owner.activity, 1).show()
            }
            2 -> {
                val activity = owner.activity
                RenewalReminderDialog(activity).show()
            }
            3 -> {
                // A null options bundle starts the activity with no launch options.
                ContextCompat.startActivity(
                    owner.activity,
                    Intent(owner.activity, BrowseModelActivity::class.java),
                    null,
                )
            }
            4 -> {
                // The new state is the inverse of the stored one, and the stored value defaults to
                // open, so the first tap turns notifications off.
                val cacheIsOpen =
                    !KvStore.getInstance().getBoolean2("key_is_notification_open", true)
                owner.mViewBinding.ivNotifySwitch.isSelected = cacheIsOpen
                KvStore.getInstance().putBoolean2("key_is_notification_open", cacheIsOpen)
                PayPush.setNotificationSwitch(cacheIsOpen)
                // The user is sent to the system settings only when switching on while the system
                // has notifications disabled for the app; switching off never leaves the page.
                if (cacheIsOpen) {
                    val isOpenNotification =
                        NotificationManagerCompat.from(owner.activity).areNotificationsEnabled()
                    LogHelper.d(
                        owner.className,
                        "areNotificationsEnabled = $isOpenNotification",
                    )
                    if (!isOpenNotification) {
                        DispatcherProvider.openNotificationSettings(owner.activity)
                    }
                }
            }
            5 -> {
                owner.mViewBinding.ivCheckIntentSwitch.isSelected = !owner.mViewBinding.ivCheckIntentSwitch.isSelected
                val bean = HomeViewPrefs.instance.value.getCheckIntentBean()
                // Turning on sets only the open flag; turning off also sets mCloseTime to -1.
                // Either way the bean is then saved as JSON under key_check_intent.
                if (owner.mViewBinding.ivCheckIntentSwitch.isSelected) {
                    bean!!.mIsOpen = true
                } else {
                    bean!!.mCloseTime = -1L
                    bean!!.mIsOpen = false
                }

                val prefs = HomeViewPrefs.instance.value
                if (bean != null) {
                    prefs.putString("key_check_intent", ApiUtils.toJson(bean))
                } else {
                    prefs.putString("key_check_intent", "")
                }
            }
            6 -> {
                SubRenewalManagerActivity.open(owner.activity)
            }
            7 -> {
                MsgCentreActivity.Companion.start(owner.activity)
            }
            8 -> {
                val activity = owner.activity
                val context: Context = owner.activity
                // Total size of the internal, external and code cache directories
                var size = FileSizeUtils.getDirSize(context.cacheDir)
                // The external cache counts only when external storage is mounted and the
                // directory exists.
                if (Environment.getExternalStorageState() == "mounted") {
                    val externalCacheDir = context.externalCacheDir
                    if (externalCacheDir != null) {
                        size += FileSizeUtils.getDirSize(externalCacheDir)
                    }
                }
                val codeCacheDir = context.codeCacheDir
                val totalSize = if (codeCacheDir != null) size + FileSizeUtils.getDirSize(codeCacheDir) else size
                // The size is divided by 1024 until it falls below one unit, then rounded to two
                // places with BigDecimal mode 4 (half up). For example, 1,572,864 bytes is 1536
                // KB, then 1.5 MB, shown as 1.50MB; anything under 1024 bytes shows as 0K.
                val unit = 1024.0
                val kiloBytes = totalSize / unit
                val sizeText =
                    if (kiloBytes < 1.0) {
                        "0K"
                    } else {
                        val megaBytes = kiloBytes / unit
                        if (megaBytes < 1.0) {
                            BigDecimal(kiloBytes.toString()).setScale(2, 4).toPlainString() + "KB"
                        } else {
                            val gigaBytes = megaBytes / unit
                            if (gigaBytes < 1.0) {
                                BigDecimal(megaBytes.toString()).setScale(2, 4).toPlainString() + "MB"
                            } else {
                                val teraBytes = gigaBytes / unit
                                if (teraBytes < 1.0) {
                                    BigDecimal(gigaBytes.toString()).setScale(2, 4).toPlainString() + "GB"
                                } else {
                                    BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "TB"
                                }
                            }
                        }
                    }
                // The title shows the size text; confirming runs the owner's SettingsActionLambda
                // with kind 0.
                val dialog =
                    ConfirmDialog4(
                        activity,
                        ChatUtils.getFormattedString(
                            R.string.str_cache_title_text,
                            sizeText,
                        ),
                        ChatUtils.getString3(R.string.str_confirm_clear_cache_text),
                        { SettingsActionLambda(owner, 0)() },
                    )
                dialog.show()
            }
            else -> {
                // The unregister and logout rows are hidden first, then the session is logged out
                // and PhoneLoginHelper.accelerateOneKeyLogin is called.
                owner.mViewBinding.unregisterArea.visibility = View.GONE
                owner.mViewBinding.logout.visibility = View.GONE
                UserSessionManager.logout()
                PhoneLoginHelper.accelerateOneKeyLogin()
            }
        }
    }
}
