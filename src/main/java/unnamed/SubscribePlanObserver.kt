/*
 * Builds the subscription plan screen as a lifecycle observer: inflateBinding looks up the
 * layout's views and stores them in binding, which onCreate reads later, so inflation must come
 * first. onCreate decides from the preview_mode extra and the user's membership whether to offer
 * both standard and premium tiers or only the premium upgrade, sets header visibility, texts and
 * background to match, and fills a ViewPager2 with TierPagerAdapter pages. With both tiers, a
 * TabLayoutMediator links tabs to pages and a listener keeps each tab's custom view selection in
 * step with the chosen tab.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar

class SubscribePlanObserver : BaseViewBindingActivity2(), DefaultLifecycleObserver  {

    /**
     * Set only by inflateBinding; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VariantViewBinding

    private fun string(id: Int): String = activity.getString(id)

    private fun drawable(id: Int) = androidx.core.content.ContextCompat.getDrawable(activity, id)

    // Binds the layout's views by id and fails on the first missing one
    override fun inflateBinding(layoutInflater: LayoutInflater): VariantViewBinding {
        // Inflated without a parent; the root must be a ConstraintLayout or the cast when building
        // the binding throws.
        val view = layoutInflater.inflate(R.layout.activity_subscribe_plan, null, false)
        // id always holds the id last looked up, so when a lookup returns null the error below
        // names that view, e.g. a missing tvTitle reports tvTitle's resource name.
        var id = R.id.ivClose
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivClose != null) {
            id = R.id.ivTexture
            val ivTexture = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivTexture != null) {
                id = R.id.statusBar
                val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                if (statusBar != null) {
                    id = R.id.tabLayout
                    val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
                    if (tabLayout != null) {
                        id = R.id.tabLayoutBg
                        val tabLayoutBg = ViewBindings.findChildViewById<View>(view, id)
                        if (tabLayoutBg != null) {
                            id = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvTitle != null) {
                                id = R.id.tvUpgradeRefundHint
                                val tvUpgradeRefundHint = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvUpgradeRefundHint != null) {
                                    id = R.id.tv_vip_expired
                                    val tvVipExpired = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvVipExpired != null) {
                                        id = R.id.viewPager
                                        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                        if (viewPager != null) {
                                            val inflated = VariantViewBinding(
                                                view as ConstraintLayout, ivClose, ivTexture, statusBar, tabLayout,
                                                tabLayoutBg, tvTitle, tvUpgradeRefundHint, tvVipExpired, viewPager
                                            )
                                            binding = inflated
                                            return inflated
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the failing id into a
        // readable name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // A missing source extra becomes an empty string; a missing preview_mode defaults to 0.
        val source = activity.intent.getStringExtra("source") ?: ""
        val previewMode = activity.intent.getIntExtra("preview_mode", 0)
        // With preview_mode 0, a premium member closes the screen at once and none of the views
        // below are set up.
        if (previewMode == 0 && UserSessionManager.getUserInfo()?.isPremiumMember() == true) {
            activity.finish()
            return
        }
        // preview_mode 2 forces the upgrade view, 1 forces both tiers, and any other value shows
        // both unless the user is a standard member; e.g. a standard member with no extra sees
        // only PREMIUM with prefix claw_2tier_upgrade.
        val showStandard = when (previewMode) {
            2 -> false
            1 -> true
            else -> UserSessionManager.getUserInfo()?.isStandardMember() != true
        }
        val tiers = if (showStandard) {
            listOf(SubscribeTier.STANDARD, SubscribeTier.PREMIUM)
        } else {
            listOf(SubscribeTier.PREMIUM)
        }
        // The prefix is handed to TierPagerAdapter as its style.
        val prefix = if (showStandard) "claw_2tier" else "claw_2tier_upgrade"
        (binding.iconView as AppCompatImageView).click { activity.finish() }

        (binding.contentView as TabLayout).visibility = if (showStandard) View.VISIBLE else View.GONE
        (binding.listView as AppCompatTextView).visibility = if (showStandard) View.GONE else View.VISIBLE
        (binding.nameView as AppCompatTextView).visibility = if (showStandard) View.GONE else View.VISIBLE
        (binding.metaView as AppCompatTextView).text = if (showStandard) {
            string(R.string.str_subscribe_plan_title)
        } else {
            string(R.string.str_upgrade_membership)
        }
        (binding.extraView as View).background = if (showStandard) {
            drawable(R.drawable.bg_subscribe_plan_tab_track)
        } else {
            drawable(R.drawable.bg_capsule_white)
        }

        // Only the upgrade view fills the membership status text.
        if (!showStandard) {

            val isLoggedIn = UserSessionManager.isLoggedIn()
            val userInfo = UserSessionManager.getUserInfo()
            val isVipUser = ClawPptHelper.isVip()
            // A logged-out user is NONE whatever the VIP flag says; a logged-in non-VIP is EXPIRED
            // only when membershipStatus is exactly EXPIRED, otherwise NONE.
            val membershipState = when {
                !isLoggedIn -> MembershipState.NONE
                isVipUser -> MembershipState.ACTIVE
                userInfo?.membershipStatus == "EXPIRED" -> MembershipState.EXPIRED
                else -> MembershipState.NONE
            }

            // The expiry date is formatted as yyyy.MM.dd only for an active membership; otherwise
            // it stays empty and unused.
            var expiredAt = ""
            if (membershipState == MembershipState.ACTIVE && userInfo != null) {
                expiredAt = ClawPptHelper.formatTime(userInfo.membershipExpiresAt, "yyyy.MM.dd")
            }
            (binding.listView as AppCompatTextView).text = when {
                !isLoggedIn -> string(R.string.str_mine_not_vip)
                membershipState == MembershipState.ACTIVE -> getFormattedString(R.string.str_premium_subscribe_expire_time, expiredAt)
                membershipState == MembershipState.EXPIRED -> string(R.string.str_mine_vip_expired)
                else -> string(R.string.str_mine_not_vip)
            }
        }

        (binding.footerView as ViewPager2).run {
            adapter = TierPagerAdapter(activity, source = source, style = prefix, tiers = tiers)
            // With at most two tiers and a limit of two pages on each side, every tier page stays
            // created.
            offscreenPageLimit = 2
        }
        if (showStandard) {

            val tabLayout: TabLayout = binding.contentView as TabLayout
            var ignore = false

            // The mediator creates one tab per page and names it from the tier's displayNameRes;
            // if that lookup throws, runCatching leaves the tab text null.
            TabLayoutMediator(binding.contentView as TabLayout, binding.footerView as ViewPager2) { tab, position ->
                tab.text = tiers[position].displayNameRes.runCatching(::string).getOrNull()
            }.attach()

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (ignore) {
                        ignore = false
                        return
                    }

                    // The selected tier's tab shows as selected, the others not.
                    for (i in tiers.indices) tabLayout.getTabAt(i)?.customView?.isSelected = i == tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })

            // The first tab is shown as selected. ignore is cleared after the pending layout
            // pass, so every tab event after that is handled.
            tabLayout.getTabAt(0)?.customView?.isSelected = true; tabLayout.post { ignore = false }
        }
    }

}
