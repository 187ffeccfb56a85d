package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solrodor.kmzs.business.mine.asset.UserAssetListFragment

/**
 * The pages of the carry-video asset tab: one list of carry-video assets per sub tab of [owner],
 * filtered by the sub tab's key.
 */
class AssetSubTabPagerAdapter(
    private val owner: UserAssetSubTabFragment2,
    private val isEditMode: Boolean,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = owner.tabTitles.size

    override fun createFragment(position: Int): Fragment =
        UserAssetListFragment.newInstance(AssetType.CARRY_VIDEO, isEditMode, null).apply {
            arguments?.putString("filter_key", owner.tabTitles[position].first)
        }
}
