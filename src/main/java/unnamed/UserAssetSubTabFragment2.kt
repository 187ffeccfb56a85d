/*
 * Builds an asset sub-tab screen: a ViewPager2 filled by AssetSubTabPagerAdapter and linked to a
 * TabLayout, with two tabs listed in tabTitles. createBinding must run before onCreate2, because
 * onCreate2 reads the lateinit binding. onCreate2 wires the adapter, then the mediator, then the
 * tab listener, styles the current tab, and finally registers a page-change callback.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.mine.asset.UserAssetSubTabFragment

class UserAssetSubTabFragment2 : BaseFragmentBinder() {

    lateinit var binding: CarrySubTabBinding

    val tabTitles = listOf(
        "ORIGINAL_COMMERCE" to R.string.str_carry_tab_original,
        "HOT_REPLICA" to R.string.str_carry_tab_hot_replica
    )

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_user_asset_sub_tab, group, false)
        // missingId always holds the last ID looked up, so the exception names whichever of
        // subPager or subTab was absent.
        var missingId = R.id.subPager
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, missingId)
        if (viewPager != null) {
            missingId = R.id.subTab
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, missingId)
            if (tabLayout != null) {
                val newBinding = CarrySubTabBinding(view as LinearLayout, viewPager, tabLayout, 1)
                binding = newBinding
                return newBinding
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // Edit mode is false when the fragment has no arguments or the key is absent.
        val isEditMode = (fragment as UserAssetSubTabFragment).arguments?.getBoolean("arg_edit_mode") ?: false

        binding.viewPager.adapter =
            AssetSubTabPagerAdapter(this, isEditMode, fragment)
        // The limit equals the tab count, here 2, which keeps both pages alive instead of
        // recreating them when swiping.
        binding.viewPager.offscreenPageLimit = tabTitles.size

        TabLayoutMediator(binding.tabLayout, binding.viewPager, DispatchingCallback(9, this)).attach()

        binding.tabLayout.addOnTabSelectedListener(UserAssetTabSelectionListener(this))

        // Styles the tab matching the pager's current page right away instead of waiting for a
        // selection change; nothing happens if no tab exists at that index.
        binding.tabLayout.getTabAt(binding.viewPager.currentItem)?.let {
            setTabSelected(it, true)
        }

        binding.viewPager.registerOnPageChangeCallback(AssetPageSelectedListener(this))
    }

    companion object {
        @JvmStatic
        fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
            // Marks the custom view selected and sets tvSubTab to bold or normal; safe calls skip
            // tabs that lack a custom view or that text view.
            tab.customView?.isSelected = selected
            tab.customView
                ?.findViewById<TextView>(R.id.tvSubTab)
                ?.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
