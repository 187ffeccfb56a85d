package unnamed

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.solrodor.kmzs.business.product.point.PointInsufficientDialog

import java.math.BigDecimal

/**
 * Checks the user's points before an action that costs points.
 *
 * 1. Enough points: runs onProceed right away.
 * 2. Not enough points and logged in as VIP: shows [PointInsufficientDialog], which gets onProceed.
 * 3. Otherwise: opens the subscription flow.
 */
object PointGuard {

    /**
     * @param fragmentManager used to show the insufficient-points dialog
     * @param requiredPoint   points the action needs
     * @param source          source tag passed on to the dialog or subscription flow
     * @param onProceed       the action to run
     */
    fun checkPointsAndProceed(
        context: Context?,
        fragmentManager: FragmentManager,
        requiredPoint: Long,
        source: String,
        onProceed: () -> Unit,
    ) {
        // A negative cost counts as zero, e.g. -5 becomes 0.
        val required = BigDecimal.valueOf(requiredPoint.coerceAtLeast(0))
        // A missing or unparsable cached value counts as zero, so the check falls to the
        // subscription or purchase path.
        val current = ClawPptHelper.userPrefs().getIntegral().toBigDecimalOrNull() ?: BigDecimal.ZERO
        // Enough points: go on directly
        if (current >= required) {
            onProceed()
            return
        }
        // Not logged in or not VIP: open the subscription flow
        if (!UserSessionManager.isLoggedIn() || UserSessionManager.getUserInfo()?.isVip != true) {
            // Without a context nothing is shown and onProceed never runs.
            PremiumGuard.tryShowSubscribe(context ?: return, source)
            return
        }
        // VIP: offer to buy points
        val balance = (ClawPptHelper.userPrefs().getIntegral().toBigDecimalOrNull() ?: BigDecimal.ZERO).toLong()
        PointInsufficientDialog.createInsufficientDialog(
            requiredPoint,
            balance,
            source
        ).apply {
            // The dialog now owns onProceed; this method returns without running it.
            this.callback = onProceed
        }.show(fragmentManager, "PointInsufficientDialog")
    }

    /**
     * [Fragment] overload that uses the fragment's context and childFragmentManager.
     */
    fun checkPointsAndProceedFromFragment(
        fragment: Fragment,
        requiredPoint: Long,
        source: String,
        onProceed: () -> Unit,
    ) {
        checkPointsAndProceed(fragment.context, fragment.childFragmentManager, requiredPoint, source, onProceed)
    }
}
