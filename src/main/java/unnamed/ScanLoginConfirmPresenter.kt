/*
 * Drives a scan-to-login confirmation screen. inflateBinding looks up each required child view and
 * stores the binding, so it must run before onCreate, which reads the lateinit binding. onCreate
 * fills the user's nickname and avatar, wires back, confirm and cancel handlers, and picks a flow
 * from the intent. With extra_skip_scan set, the intent's device and login time are shown and
 * confirm is enabled at once. Otherwise a blank token shows an expired-code error, and a nonblank
 * one shows a disabled confirm button and launches a coroutine. The isSkipScan flag is shared by
 * onCreate, showError, setRetrySuccess and onCancelClick and decides what cancel does.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper

class ScanLoginConfirmPresenter : BaseViewBindingActivity2() {

    lateinit var binding: AssistantMessageBinding
    /**
     * Set from extra_skip_scan in onCreate and cleared by showError and setRetrySuccess;
     * onCancelClick launches scanLoginCoroutine only while it is true.
     */
    var isSkipScan = false
    /**
     * Guards trackConfirmShow so the show event is sent at most once per presenter.
     */
    var isConfirmShown = false
    var isRetrying = false
    /**
     * Delegated to lazy, so the extra is read only on first access, not when the presenter is
     * constructed.
     */
    val scanToken: String by lazy(IntentExtraSupplier(this, 1))
    val scanSource: String by lazy(IntentExtraSupplier(this, 0))

    /**
     * Inflates with no parent and checks the views in a fixed order; the first missing one throws,
     * otherwise the binding is stored in binding as well as returned.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_scan_login_confirm, null, false)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.btnCancel
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnCancel != null) {
            id = R.id.btnConfirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, id)
            if (btnConfirm != null) {
                id = R.id.infoBox
                val infoBox = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (infoBox != null) {
                    id = R.id.ivAvatar
                    val ivAvatar = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivAvatar != null) {
                        id = R.id.ivBack
                        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivBack != null) {
                            // The layout's root must be a ConstraintLayout or this cast throws;
                            // the same root is passed twice to the binding constructor.
                            val root = view as ConstraintLayout
                            id = R.id.tvConfirmTitle
                            val tvConfirmTitle = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvConfirmTitle != null) {
                                id = R.id.tvDesc
                                val tvDesc = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvDesc != null) {
                                    id = R.id.tvDevice
                                    val tvDevice = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (tvDevice != null) {
                                        id = R.id.tvNickname
                                        val tvNickname = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvNickname != null) {
                                            id = R.id.tvScanTime
                                            val tvScanTime = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvScanTime != null) {
                                                return AssistantMessageBinding(
                                                    root, btnCancel, btnConfirm, infoBox, ivAvatar, ivBack, root,
                                                    tvConfirmTitle, tvDesc, tvDevice, tvNickname, tvScanTime
                                                ).apply { binding = this }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id holds that view's id; a missing tvDesc,
        // say, reports tvDesc's resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ViewConfigDispatcher(17))
        val userInfo = UserSessionManager.getUserInfo()
        // With no session user the nickname is left empty instead of showing "null".
        binding.tvNickname.text = userInfo?.nickname ?: ""
        // Placeholder and error use the same person icon, so a loading avatar and a failed one
        // look alike.
        Glide.with(binding.ivAvatar)
            .load(userInfo?.avatarUrl)
            .circleCrop()
            .placeholder(R.drawable.icon_person_state)
            .error(R.drawable.icon_person_state)
            .into(binding.ivAvatar)
        ReportUtils.setDebouncedClickListener(binding.ivBack, ViewClickListener(this, 0))
        // The callback is tied to the activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, onBackPressed = ViewClickListener(this, 1))
        ReportUtils.setDebouncedClickListener(binding.btnConfirm, ViewClickListener(this, 2))
        ReportUtils.setDebouncedClickListener(binding.btnCancel, ViewClickListener(this, 3))
        isSkipScan = activity.intent.getBooleanExtra("extra_skip_scan", false)
        if (isSkipScan) {
            binding.tvDevice.text = activity.intent.getStringExtra("extra_device") ?: ""
            // A missing login time falls back to 0L and is still passed to formatDate.
            val loginTime = activity.intent.getLongExtra("extra_login_time", 0L)
            binding.tvScanTime.text = ClawPptHelper.formatDate(loginTime)
            binding.infoBox.visibility = View.VISIBLE
            binding.tvConfirmTitle.setText(R.string.str_scan_login_confirm_title)
            binding.tvDesc.setText(R.string.str_scan_login_desc)
            binding.btnCancel.setText(R.string.str_scan_login_cancel)
            showConfirmButton(enabled = true)
            trackConfirmShow(activity.intent.getStringExtra("extra_web_os") ?: "unknown")
        } else {
            // isBlank treats "" and whitespace-only tokens alike: both show the expired-code
            // message and no confirm button.
            if (scanToken.isBlank()) {
                showError(R.string.str_scan_qr_expired)
            } else {
                // The button is made visible but disabled before the coroutine starts; enabling it
                // is left to a later showConfirmButton call.
                showConfirmButton(enabled = false)
                CoroutineLauncher.launch(activity.lifecycleScope) { ScanLoginLambda(this@ScanLoginConfirmPresenter).run() }
            }
        }
    }

    /**
     * Always makes the button visible; only enabled state and alpha vary, 1.0 when enabled and 0.4
     * when not.
     */
    fun showConfirmButton(enabled: Boolean) {
        binding.btnConfirm.visibility = View.VISIBLE
        binding.btnConfirm.isEnabled = enabled
        binding.btnConfirm.alpha = if (enabled) 1.0f else 0.4f
    }

    fun showError(@StringRes messageRes: Int) {
        // Clearing the flag makes a later cancel just finish the page; the cancel button becomes
        // the acknowledgement button while confirm and the info box are hidden.
        isSkipScan = false
        binding.tvConfirmTitle.setText(R.string.str_common_tip_title)
        binding.tvDesc.setText(messageRes)
        binding.infoBox.visibility = View.GONE
        binding.btnConfirm.visibility = View.GONE
        binding.btnCancel.setText(R.string.str_scan_i_know)
        binding.btnCancel.visibility = View.VISIBLE
    }

    /** The confirm button is shown and enabled (the scanned login can be authorized). */
    val canAuthorize: Boolean
        get() = binding.btnConfirm.visibility == View.VISIBLE && binding.btnConfirm.isEnabled

    /** The authorize request failed: the page closes, and the user scans again. */
    fun onCloseClick() {
        activity.finish()
    }

    /** The desktop login is confirmed: the confirm button goes and cancelling no longer cancels it. */
    fun setRetrySuccess() {
        // With the flag cleared, onCancelClick finishes the activity instead of launching the
        // coroutine; confirm stays visible but disabled.
        isSkipScan = false
        showConfirmButton(false)
    }

    /** Leaves the page after [reason] (e.g. "scan_success"); the launching page is shown again. */
    fun handleBackJump(reason: String) {
        // Logged at error level under the tag "ScanLogin" before finishing.
        LogHelper.e("ScanLogin", "back: $reason")
        activity.finish()
    }

    fun trackConfirmShow(webOs: String) {
        if (isConfirmShown) return
        isConfirmShown = true
        Analytics.trackEventWithDefaults("scan_login_confirm_show", mapOf("scan_source" to scanSource, "web_os" to webOs))
    }

    companion object {
        /**
         * The cancel event is tracked on every call; the coroutine runs only when both checks
         * hold, e.g. isSkipScan true with token "abc", and any other case finishes the activity.
         */
        @JvmStatic
        fun onCancelClick(presenter: ScanLoginConfirmPresenter) {
            Analytics.trackEventWithDefaults(
                "scan_login_cancel_click",
                MapBuilder.buildParams(presenter.scanSource, "scanSource", "scan_source", presenter.scanSource)
            )
            if (presenter.isSkipScan && presenter.scanToken.isNotBlank()) {
                CoroutineLauncher.launch(presenter.activity.lifecycleScope) { scanLoginCoroutine(presenter) }
            } else {
                presenter.activity.finish()
            }
        }
    }
}
