/*
 * Shows a full-screen, non-cancelable ban notice built from the given AppUserInfo when the dialog
 * is created; either of two buttons closes it.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup
import com.callaren.phonelogin.data.AppUserInfo
import com.solrodor.kmzs.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BanNoticeDialog(
    context: BaseViewBindingActivity,
    val userInfo: AppUserInfo
) : BaseDialog2(context, R.style.AppDialog) {

    private val binding by lazy { AccountBannedBinding.inflate(layoutInflater) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close it, which leaves the two click listeners as the
        // only way out.
        setCancelable(false)
        setContentView(binding.root)
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0.4f)
        }

        binding.tvRestoreTime.text = if (userInfo.isPermanentBan() || userInfo.banEndTime == null) {
            context.getString(R.string.str_account_banned_permanent)
        } else {
            // Date reads banEndTime as epoch milliseconds, and the text follows the device's
            // default locale and time zone.
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm",
                Locale.getDefault()
            ).format(Date(userInfo.banEndTime!!))
        }

        binding.tvKnown.setDebouncedClickListener { dismiss() }
        binding.ivClose.setDebouncedClickListener { dismiss() }
    }
}
