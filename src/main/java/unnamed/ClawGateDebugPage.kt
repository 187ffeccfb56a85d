/*
 * A debug screen that shows whether the claw feature is open, and why: login state, overall
 * availability, the gray-release result and the A/B plan result. inflateBinding builds the view
 * binding and stores it in binding, and onCreate relies on that field being set when it wires the
 * back and refresh buttons. Rendering reads state held by GrayReleaseHelper and
 * FunctionalPlanHelper. loadRemoteStatus shows loading text, runs both checks in the activity's
 * lifecycle scope and renders again once they finish. A failed check is drawn in the highlight
 * colour.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

class ClawGateDebugPage : BaseViewBindingActivity2() {

    lateinit var binding: CarryScriptBinding

    /**
     * Looks up each required child in a fixed order and stops at the first one that is missing.
     * Only when all eight are found is the binding built, stored in binding and returned.
     */
    override fun inflateBinding(inflater: LayoutInflater): CarryScriptBinding {
        val view = inflater.inflate(R.layout.activity_claw_gate_debug, null, false)
        // Tracks the view currently looked up so a missing one can be reported by name
        var missingId = R.id.btnRefresh
        val btnRefresh = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
        if (btnRefresh != null) {
            missingId = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (ivBack != null) {
                missingId = R.id.statusBar
                val statusBar = ViewBindings.findChildViewById<StatusBar>(view, missingId)
                if (statusBar != null) {
                    missingId = R.id.tvAb
                    val tvAb = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvAb != null) {
                        missingId = R.id.tvGray
                        val tvGray = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                        if (tvGray != null) {
                            missingId = R.id.tvLogin
                            val tvLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                            if (tvLogin != null) {
                                missingId = R.id.tvOverall
                                val tvOverall = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (tvOverall != null) {
                                    missingId = R.id.tvTitle
                                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvTitle != null) {
                                        return CarryScriptBinding(
                                            view as ConstraintLayout, btnRefresh, ivBack, statusBar, tvAb, tvGray,
                                            tvLogin, tvOverall, tvTitle
                                        ).also {
                                            binding = it
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so missingId still holds that view's id. For
        // example, a missing tvGray puts tvGray's resource name into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * binding is lateinit, so reading it here throws if inflateBinding has not yet stored it.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        binding.ivBack.setDebouncedClickListener {
            activity.finish()
        }
        // Redraws at once from the cached check state, then starts a fresh load that redraws again
        // when done.
        binding.btnRefresh.setDebouncedClickListener {
            renderStatus()
            loadRemoteStatus()
        }

        renderStatus()
        loadRemoteStatus()
    }

    /**
     * The loading text on the gray and A/B rows stays until the two checks have run one after the
     * other and the final renderStatus replaces it. The coroutine is tied to the activity's
     * lifecycle, so it is cancelled when the activity is destroyed.
     */
    fun loadRemoteStatus() {
        setStatusText(binding.tvLogin, loginStatusText(), false)
        setStatusText(binding.tvGray, ChatUtils.getString(R.string.str_claw_debug_gate_loading), false)
        setStatusText(binding.tvAb, ChatUtils.getString(R.string.str_claw_debug_gate_loading), false)
        activity.lifecycleScope.launch {
            GrayReleaseHelper.checkAndLog()
            FunctionalPlanHelper.checkAndLog()
            renderStatus()
        }
    }

    fun renderStatus() {
        setStatusText(binding.tvLogin, loginStatusText(), false)
        val overallRes = if (SettingsInitializer.isClawEnabled()) {
            R.string.str_claw_debug_gate_overall_open
        } else {
            R.string.str_claw_debug_gate_overall_closed
        }
        setStatusText(binding.tvOverall, ChatUtils.getString(overallRes), false)
        // Highlighted only when hit is exactly false; a null hit keeps the normal colour.
        setStatusText(binding.tvGray, grayStatusText(), GrayReleaseHelper.hit == false)
        setStatusText(binding.tvAb, abTestStatusText(), FunctionalPlanHelper.querySucceeded == false)
        LogHelper.d(
            "ClawGateDebug",
            "login=${UserSessionManager.isLoggedIn()} available=${SettingsInitializer.isClawEnabled()} " +
                "gray=${grayStatusText()} ab=${abTestStatusText()}"
        )
    }

    /**
     * When highlight is true the text takes the highlight colour; otherwise it takes the normal
     * text colour.
     */
    fun setStatusText(textView: AppCompatTextView, text: String, highlight: Boolean) {
        textView.text = text
        val color = if (highlight) R.color.color_ff0000 else R.color.color_333333
        textView.setTextColor(ContextCompat.getColor(activity, color))
    }

    companion object {
        fun loginStatusText(): String {
            return if (UserSessionManager.isLoggedIn()) {
                // A missing user, a missing id or a blank id string all show the empty placeholder
                // instead.
                val userId = UserSessionManager.getUserInfo()?.id?.toString().orEmpty()
                    .ifBlank { ChatUtils.getString(R.string.str_claw_debug_gate_empty) }
                ChatUtils.getFormattedString(R.string.str_claw_debug_gate_login_on, userId)
            } else {
                ChatUtils.getString(R.string.str_claw_debug_gate_login_off)
            }
        }

        fun grayStatusText(): String {
            // The order of the branches matters. A running check wins over any stored result. A
            // failure shows the stored error message, or the unknown placeholder. A success is a
            // hit only when the "claw" entry of grayHits is true, so a missing entry counts as a
            // miss. A null hit with no check running shows the idle text.
            return when {
                GrayReleaseHelper.isChecking -> ChatUtils.getString(R.string.str_claw_debug_gate_gray_skip)
                GrayReleaseHelper.hit == false -> ChatUtils.getFormattedString(
                    R.string.str_claw_debug_gate_gray_fail,
                    GrayReleaseHelper.errorMessage ?: ChatUtils.getString(R.string.str_claw_debug_gate_unknown)
                )

                GrayReleaseHelper.hit == true -> {
                    if (GrayReleaseHelper.grayHits["claw"] == true) {
                        ChatUtils.getString(R.string.str_claw_debug_gate_gray_hit)
                    } else {
                        ChatUtils.getString(R.string.str_claw_debug_gate_gray_miss)
                    }
                }

                else -> ChatUtils.getString(R.string.str_claw_debug_gate_gray_idle)
            }
        }

        fun abTestStatusText(): String {
            return when {
                FunctionalPlanHelper.querySucceeded == false -> ChatUtils.getFormattedString(
                    R.string.str_claw_debug_gate_ab_fail,
                    FunctionalPlanHelper.errorMessage ?: ChatUtils.getString(R.string.str_claw_debug_gate_unknown)
                )

                FunctionalPlanHelper.querySucceeded == true -> {
                    // The same map entry is read twice. planValue swaps in the empty placeholder
                    // for display, while planCode keeps the null, so a missing entry or a null map
                    // counts as a miss rather than a hit.
                    val planValue = FunctionalPlanHelper.planTypeToCodeMap?.get("LQCCTSXIRL")
                        ?: ChatUtils.getString(R.string.str_claw_debug_gate_empty)
                    val planCode = FunctionalPlanHelper.planTypeToCodeMap?.get("LQCCTSXIRL")
                    // Only the exact value "PLAN2" counts as a hit; any other value, including
                    // null, gives the miss text.
                    if (planCode == "PLAN2") {
                        ChatUtils.getFormattedString(R.string.str_claw_debug_gate_ab_hit, planValue)
                    } else {
                        ChatUtils.getFormattedString(R.string.str_claw_debug_gate_ab_miss, planValue)
                    }
                }

                else -> ChatUtils.getString(R.string.str_claw_debug_gate_ab_idle)
            }
        }
    }
}
