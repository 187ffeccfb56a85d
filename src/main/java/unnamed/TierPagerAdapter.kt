/*
 * Shows one SubscribePlanFragment page per tier, in list order, and each page receives the shared
 * source and style plus its tier's name.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment

/** 计划Pager适配器（按 tiers 数量）。 */
internal class TierPagerAdapter(activity: BaseViewBindingActivity, private val source: String, private val style: String, private val tiers: List<SubscribeTier>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = tiers.size
    override fun createFragment(position: Int): Fragment {
        val ep = tiers[position]
        // Source is set both as a property and in the arguments bundle; only the bundle copy
        // survives the fragment being recreated by the state adapter.
        return SubscribePlanFragment().apply { this.source = this@TierPagerAdapter.source; arguments = bundleOf("source" to this@TierPagerAdapter.source, "arg_tier" to ep.name, "arg_style" to this@TierPagerAdapter.style) }
    }
}
