/*
 * Supplies ViewPager2 pages for a record screen, with one page per tab title in the given state.
 * The second page is a list fragment flagged for store visits. Every other page is a sub-tab
 * fragment whose inner starting page depends on the channel.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordSubTabFragment

class CarryVideoRecordPagerAdapter(
    val state: CarryVideoRecordPage,
    val channel: CarryChannel,
    activity: BaseViewBindingActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = state.tabTitles.size

    override fun createFragment(position: Int): Fragment {
        // Position 1 is tied to the index, not to a title, so reordering tabTitles does not move
        // this page.
        return if (position == 1) {
            CarryVideoRecordListFragment().apply { arguments = bundleOf("arg_store_visit" to true) }
        } else {
            CarryVideoRecordSubTabFragment().apply {
                // HOT_REPLICA starts the sub-tab on inner page 1, and any other channel starts it
                // on page 0.
                arguments = bundleOf(
                    "arg_default_page" to if (channel == CarryChannel.HOT_REPLICA) 1 else 0
                )
            }
        }
    }
}
