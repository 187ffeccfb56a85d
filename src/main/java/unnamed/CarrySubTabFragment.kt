/*
 * Builds a two-page sub-tab screen. createBinding inflates the layout and checks that the pager
 * and tab views exist. onCreate2 then wires up the pager adapter, the tab titles, bold styling for
 * the selected tab and an analytics event for each page shown. The tabs list drives all of this:
 * each pair's first item must be a CarryChannel constant name, and its second item is the title
 * string. createBinding must run before onCreate2, because onCreate2 reads the lateinit binding.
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
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordSubTabFragment

class CarrySubTabFragment : BaseFragmentBinder() {

    /**
     * Assigned only inside createBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CarrySubTabBinding

    val tabs = listOf(
        "ORIGINAL_COMMERCE" to R.string.str_carry_tab_original,
        "HOT_REPLICA" to R.string.str_carry_tab_hot_replica
    )

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_carry_video_record_sub_tab, group, false)
        // Holds the ID being looked up, so the exception at the end names the first view that was
        // not found; for example, a missing subTab leaves missingId at R.id.subTab.
        var missingId = R.id.subPager
        val pager = ViewBindings.findChildViewById<ViewPager2>(view, missingId)
        if (pager != null) {
            missingId = R.id.subTab
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, missingId)
            if (tabLayout != null) {
                // Stores the binding for onCreate2 and returns that same instance.
                return CarrySubTabBinding(view as LinearLayout, pager, tabLayout, 0).apply { binding = this }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        binding.pager.adapter = PageFragmentAdapter(this, fragment)
        // The limit equals the tab count (2), so both pages stay created while the user switches
        // between them.
        binding.pager.offscreenPageLimit = tabs.size
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.setCustomView(R.layout.item_carry_sub_tab)
            tab.customView?.findViewById<TextView>(R.id.tvSubTab)?.text =
                binding.root.context.getString(tabs[position].second)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reports the shown page as a record view of its channel.
                val channel = CarryChannel.valueOf(tabs[position].first)
                Analytics.trackEvent("commerce_record_view", mapOf("mode" to LinkUtils.channelSourceType(channel)))
            }
        })
        // Missing arguments or a missing key both fall back to page 0; the cast requires the host
        // fragment to be a CarryVideoRecordSubTabFragment.
        val selected = (fragment as CarryVideoRecordSubTabFragment).arguments?.getInt("arg_default_page", 0) ?: 0
        binding.pager.setCurrentItem(selected, false)
        // When the default page is 0, that tab is already selected, so onTabSelected does not fire
        // for it; styling it here covers that case.
        binding.tabLayout.getTabAt(selected)?.let { styleTab(it, true) }
    }

    /**
     * Sets the custom view's selected state and switches the title between bold and normal; a tab
     * without a custom view is left unchanged.
     */
    private fun styleTab(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.isSelected = selected
        tab.customView?.findViewById<TextView>(R.id.tvSubTab)?.setTypeface(
            null, if (selected) Typeface.BOLD else Typeface.NORMAL
        )
    }
}
