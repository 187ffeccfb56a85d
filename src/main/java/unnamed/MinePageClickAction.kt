/*
 * Routes clicks on the Mine page using an index fixed at construction. Values 0 to 8 treat the
 * argument as a View and open settings, scan login, points, subscription, account or login, or the
 * asset screen. Any other value refreshes the fragment's UI. The result depends on the login
 * state, on VIP status and on the asset tab currently shown.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.mine.asset.UserAssetAllActivity
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.scan.ScanActivity
import com.solrodor.kmzs.business.set.SettingActivity

class MinePageClickAction : (Any?) -> Unit {
    /**
     * Values 0 to 8 select a click target. Any other value selects a UI refresh.
     */
    private val branch: Int
    private val fragment: MineFragment2

    constructor(owner: MineFragment2, opt: Int) {
        this.branch = opt
        this.fragment = owner
    }

    override fun invoke(it: Any?) {
        when (branch) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> {
                // For these values the argument is cast to View, so it must not be null or another
                // type.
                invoke(it as View)
            }

            else -> fragment.refreshUi();
        }
    }

    fun invoke(it: View) {
        when (branch) {
            0 -> {
                Analytics.trackEventWithDefaults("setting_click")
                // Hides the badge and stores the read flag before opening settings.
                fragment.mViewBinding.tvSettingBadge.isVisible = false
                (UserPrefs.lazyPrefs.value as UserPrefs).putBoolean("k_web_badge_read", true)
                SettingActivity.start(fragment.fragment.requireContext())
            }

            1 -> {
                Analytics.trackEventWithDefaults("scan_login_entry_click")
                val context = fragment.fragment.requireContext()
                context.startActivity(Intent(context, ScanActivity::class.java))
            }

            2 -> {
                // Only a logged-in VIP opens point charge. Logged-out users, non-VIP users and
                // users with null user info get the subscribe prompt tagged "points_icon".
                if (UserSessionManager.isLoggedIn() && UserSessionManager.isLoggedIn() && UserSessionManager.getUserInfo()
                        ?.isVip()
                        ?: false
                ) {
                    PointChargeActivity.start(
                        fragment.fragment.requireContext(),
                        "my_page"
                    )
                } else {
                    PremiumGuard.tryShowSubscribe(
                        fragment.fragment.requireContext(),
                        "points_icon"
                    )
                }

            }

            3 -> {
                // Unlike branch 2, a logged-out tap here posts a login event instead of a
                // subscribe prompt.
                if (UserSessionManager.isLoggedIn()) {
                    if (UserSessionManager.isLoggedIn() && UserSessionManager.getUserInfo()
                            ?.isVip()
                            ?: false
                    ) {
                        SubRenewalManagerActivity.launchConfig.launch(fragment.fragment.requireContext())
                    } else {
                        PremiumGuard.tryShowSubscribe(
                            fragment.fragment.requireContext(),
                            "my_avatar"
                        )
                    }
                } else {
                    MineFragment2.postLoginEvent()
                }
            }

            // Branches 4 and 5 do the same thing.
            4 -> MineFragment2.openAccountOrLogin(fragment)
            5 -> MineFragment2.openAccountOrLogin(fragment)
            6 -> PremiumGuard.tryShowSubscribe(
                fragment.fragment.requireContext(),
                "my_member_banner"
            )

            7 -> MineFragment2.postLoginEvent()
            else -> {
                // The pager's current page indexes assetTabs. An out-of-range page falls back to
                // ALL; for example, page 5 with three tabs gives ALL. The enum's name is what goes
                // into the extra.
                val pagePosition = fragment.assetTabs.getOrElse(
                    fragment.mViewBinding.pager.currentItem
                ) { Pair(AssetType.ALL, R.string.str_asset_tab_all) }.first
                val context = fragment.fragment.requireContext()
                context.startActivity(
                    Intent(
                        context,
                        UserAssetAllActivity::class.java
                    )
                        .putExtra("extra_initial_asset_type", pagePosition.name)
                )
            }
        }

    }

}
