/*
 * Feeds a ViewPager2 with one of several fixed page sets, chosen by pageType when the adapter is
 * built. The constructor used fixes the type: a BaseViewBindingActivity gives 0, an
 * AppCompatActivity gives 3, and the fragment-manager form takes the value from the caller.
 * getItemCount and createFragment branch on the same value, which keeps the page count in step
 * with the fragments created.
 */
package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.base.subscribe.template.SubDefaultRenewalFragment
import com.solrodor.kmzs.business.carryvideo.talent.AiTalentCreateFragment
import com.solrodor.kmzs.business.carryvideo.talent.RealTalentCreateFragment
import com.solrodor.kmzs.business.guide.frag.IndicatorOneFrag
import com.solrodor.kmzs.business.guide.frag.IndicatorThreeFrag
import com.solrodor.kmzs.business.guide.frag.IndicatorTwoFrag
import com.solrodor.kmzs.business.point.PointFragment
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment

class GuidePagerAdapter : FragmentStateAdapter {
    val pageType: Int

    constructor(activity: BaseViewBindingActivity) : super(activity) {
        pageType = 0
    }

    constructor(activity: AppCompatActivity) : super(activity) {
        pageType = 3
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        type: Int
    ) : super(fragmentManager, lifecycle) {
        pageType = type
    }

    override fun getItemCount(): Int {
        // Types 1 and 2 show three pages; 0, 3 and any other value show two.
        return when (pageType) {
            1, 2 -> 3
            else -> 2
        }
    }

    override fun createFragment(position: Int): Fragment {
        return when (this.pageType) {
            0 -> if (position == 0) AiTalentCreateFragment() else RealTalentCreateFragment()
            1 ->
                when (position) {
                    0 -> IndicatorOneFrag()
                    1 -> IndicatorTwoFrag()
                    else -> IndicatorThreeFrag()
                }

            // 处理 pageType 为 2 的情况
            2 -> when (position) {
                // Each PointFragment gets a "type" argument from its position: position 1 gives 1,
                // position 2 gives 0, and position 0 gives -1.
                1 -> return PointFragment().apply {
                    arguments = Bundle().apply { putInt("type", 1) }
                }

                2 -> return PointFragment().apply {
                    arguments = Bundle().apply { putInt("type", 0) }
                }

                else -> return PointFragment().apply {
                    arguments = Bundle().apply { putInt("type", -1) }
                }
            }

            else -> if (position == 0) return SubDefaultRenewalFragment() else return SubPaymentFragment()
        }
    }
}
