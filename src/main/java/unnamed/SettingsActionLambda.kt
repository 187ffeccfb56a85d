/*
 * Performs one of three settings actions chosen by index: clearing caches, showing a service
 * dialog, or inflating the settings layout into a SettingsBinding. The result type varies by
 * branch, so callers receive Any and must check what they got. The binding branch looks up views
 * one by one in a fixed order. Before each lookup it records the id in missingId, so the first
 * absent view can be named in the thrown error.
 */
package unnamed

import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R

/**
 * Holds the host and the index; the activity is read from the host on each invoke, so the action
 * uses whatever activity the host holds at call time.
 */
class SettingsActionLambda(
    private val host: AccountPageLifecycleObserver,
    private val index: Int
) : () -> Any {
    /**
     * Yields Unit for index 0, false for index 1 and a SettingsBinding for every other index,
     * negatives included; the last branch throws instead when a view is missing.
     */
    override fun invoke(): Any {
        val activity = host.activity
        return when (index) {
            0 -> {
                // Clears the internal cache and, when storage is mounted, the external cache
                activity.let {
                    // The internal cache is cleared unconditionally, before any storage check.
                    FileSizeUtils.clearDirectory(it.cacheDir)
                    // The external cache lives on shared storage, so it is only touched when that
                    // storage is mounted; otherwise it is left as it is.
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        // externalCacheDir can still be null when shared storage is unavailable,
                        // in which case nothing more is cleared.
                        it.externalCacheDir?.let { dir -> FileSizeUtils.clearDirectory(dir) }
                    }
                }
                // The branch's value is Unit whatever the clearing above did.
                Unit
            }
            1 -> {
                ServiceDialog(activity, 1).show()
                // Unlike the Unit from index 0, this branch yields a Boolean, which is what a
                // caller checking the result will see.
                false
            }
            else -> {
                // Inflates the settings layout and binds its views; the id of the first missing view is reported
                val root = activity.layoutInflater.inflate(R.layout.activity_setting_layout, null, false)
                // missingId always holds the id of the lookup about to run; it starts at clContact
                // so that a failure on the very first lookup reports that id.
                var missingId = R.id.clContact
                // The run block is exited with return@run on the first failed lookup, which falls
                // through to the throw below; only a full pass reaches the return inside it.
                run {
                    // findChildViewById returns null when no view under root has the id, which
                    // triggers the early exit.
                    val clContact = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
                    // Each id is set before its lookup, so the value left after an early exit is
                    // exactly the missing view. For example, if clContact and clPolicy are found
                    // but clTopManager is not, missingId is R.id.clTopManager when the error is
                    // built.
                    missingId = R.id.clPolicy
                    val clPolicy = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
                    missingId = R.id.clTopManager
                    val clTopManager = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
                    missingId = R.id.flWebIcon
                    // A lookup whose result is not stored still counts: its only job is to check
                    // that the view exists, and a missing one aborts the binding like any other.
                    ViewBindings.findChildViewById<FrameLayout>(root, missingId) ?: return@run
                    missingId = R.id.ivAboutUs
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivAboutUsArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivBack
                    // Kept because it is passed to SettingsBinding; only views stored in a val
                    // reach the binding.
                    val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivBrowseManager
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivBrowseManagerArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivCheckIntent
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivCheckIntentSwitch
                    val ivCheckIntentSwitch = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivClearCacheArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivClearCacheIcon
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivContactUs
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivContactUsArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivFeedback
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivFeedbackArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivMessageArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivMessageIcon
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivNotify
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivNotifySwitch
                    // When several views are missing, only the first one in this sequence is
                    // reported, because the block stops at the first null.
                    val ivNotifySwitch = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivPersonInfo
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivPersonInfoArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivPrivacy
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivPrivacyArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivProtocol
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivRenewalArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivRenewalIcon
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivThirdInfo
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivThirdInfoArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivUnregister
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivUnregisterArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivWatermark
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivWatermarkArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivWeb
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.ivWebArrow
                    ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
                    missingId = R.id.logout
                    // From here the lookups switch from image views to text views; the whole
                    // sequence follows the id names in alphabetical order.
                    val logout = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvAboutUs
                    val tvAboutUs = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvBrowseManager
                    val tvBrowseManager = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvCheckIntent
                    ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvClearCache
                    val tvClearCache = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvContactUs
                    val tvContactUs = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvDebug
                    val tvDebug = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvFeedback
                    val tvFeedback = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvIcp
                    // Kept like the other stored text views, since it is one of the
                    // SettingsBinding arguments.
                    val tvIcp = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvMessage
                    val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvNotifySwitch
                    ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvPersonInfo
                    val tvPersonInfo = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvPrivacy
                    val tvPrivacy = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvProtocol
                    val tvProtocol = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvRenewal
                    val tvRenewal = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvThirdInfo
                    val tvThirdInfo = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvUnregister
                    val tvUnregister = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvWatermark
                    val tvWatermark = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.tvWeb
                    val tvWeb = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
                    missingId = R.id.unregisterArea
                    // The only ConstraintLayout after the first three, and the last view passed to
                    // the binding.
                    val unregisterArea = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
                    missingId = R.id.viewLine
                    // None of the viewLine lookups is stored; they only check that the views are
                    // present.
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine1
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    // viewLine10 comes right after viewLine1 because the ids are ordered as text,
                    // not as numbers; this only changes which id a failure reports.
                    missingId = R.id.viewLine10
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine2
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine3
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine4
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine5
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine6
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine7
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine8
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLine9
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLineWatermark
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    missingId = R.id.viewLineWeb
                    // Reaching the next line means every lookup above found its view.
                    ViewBindings.findChildViewById<View>(root, missingId) ?: return@run
                    // run is inline, so this return leaves invoke itself and skips the throw. The
                    // binding receives root plus 24 stored views, 25 arguments in all. Root is
                    // cast to LinearLayout, so a layout with a different top view type throws
                    // ClassCastException here instead.
                    return SettingsBinding(
                        root as LinearLayout, clContact, clPolicy, clTopManager, ivBack,
                        ivCheckIntentSwitch, ivNotifySwitch, logout, tvAboutUs, tvBrowseManager,
                        tvClearCache, tvContactUs, tvDebug, tvFeedback, tvIcp, tvMessage,
                        tvPersonInfo, tvPrivacy, tvProtocol, tvRenewal, tvThirdInfo,
                        tvUnregister, tvWatermark, tvWeb, unregisterArea
                    )
                }
                // Only reached after an early exit. getResourceName turns missingId into its full
                // package:type/entry name for the message, and it throws
                // Resources.NotFoundException itself if the id is unknown.
                val resourceName = root.resources.getResourceName(missingId)
                // The missing view ends invoke with an exception, not a null result; nothing in
                // this method catches it.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }
}
