/*
 * Provides one ViewPager2 adapter for several screens. Each constructor stores its host as source
 * and a fixed number as kind, and both getItemCount and createFragment switch on kind. They read
 * the host's tab list, or a fixed page set, and build the matching page fragment with its argument
 * bundle. Every branch casts source to the type its kind implies, so kind and source must always
 * be set together.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.bean.AgentGatherTabBean
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ModelTypeObj
import com.solrodor.kmzs.business.agent.AgentGatherFrag
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import com.solrodor.kmzs.business.carryvideo.wizard.CarryVideoWizardFragment
import com.solrodor.kmzs.business.generate.image.WordGenPicFragment
import com.solrodor.kmzs.business.generate.video.GenVideoFragment
import com.solrodor.kmzs.business.generate.video.dialog.SelectVideoModelFragment
import com.solrodor.kmzs.business.home.ChatDetailFragment
import com.solrodor.kmzs.business.home.dialog.ChoiceModelFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView
import com.solrodor.kmzs.business.mine.MineFragment
import com.solrodor.kmzs.business.mine.asset.UserAssetListFragment
import com.solrodor.kmzs.business.mine.asset.UserAssetSubTabFragment
import com.talmevan.kitcommon.base.BaseFragment

/**
 * Shared pager adapter; [kind] selects which host and page set it serves.
 */
class PageFragmentAdapter : FragmentStateAdapter {

    /**
     * Set once by each constructor to a value from 0 to 9; kinds 4 and 5 can only come from the
     * dialog constructor.
     */
    val kind: Int
    /**
     * For kind 0 this is the fragment list itself; for every other kind it is the host object, and
     * a host of the wrong type makes the cast in that branch throw ClassCastException.
     */
    val source: Any

    /**
     * Pages live in the given fragment's child FragmentManager and follow its lifecycle, while of
     * supplies the asset tabs.
     */
    constructor(of: MineFragment2, fragment: BaseFragment) : super(fragment) {
        this.kind = 8
        this.source = of
    }

    constructor(tt: UserAssetActivity, vb: BaseViewBindingActivity) : super(vb) {
        this.kind = 9
        this.source = tt
    }

    constructor(fg: CarryVideoPage, vb: BaseViewBindingActivity) : super(vb) {
        this.kind = 2
        this.source = fg
    }

    constructor(wj1: CarrySubTabFragment, fragment: BaseFragment) : super(fragment) {
        this.kind = 3
        this.source = wj1
    }

    /**
     * Only positions 0 and 1 are ever asked for, whatever the list size, so mFrags needs at least
     * two entries.
     */
    constructor(activity: FragmentActivity, mFrags: ArrayList<Fragment>) : super(activity) {
        this.kind = 0
        this.source = mFrags
    }

    constructor(activity: BaseViewBindingActivity) : super(activity) {
        this.kind = 7
        this.source = activity
    }

    constructor(view: ChatViewPagerView, fragment: BaseFragment) : super(fragment) {
        this.kind = 6
        this.source = view
    }

    /**
     * The caller picks kind, and it must be 4 for a SelectVideoModelDialog or 5 for a
     * ChoiceModelDialog, because createFragment casts dialog to that type.
     */
    constructor(dialog: BottomSheetDialog, fragment: Fragment, kind: Int) : super(fragment) {
        this.kind = kind
        this.source = dialog
    }

    constructor(s: IntegralPanel, vb: BaseViewBindingActivity) : super(vb) {
        this.kind = 1
        this.source = s
    }

    /**
     * Counts read the host's current list, so the host must notify the adapter after changing it;
     * kinds 0, 4 and 7 use fixed counts of 2, 5 and 4, and any kind not listed, including 9, reads
     * UserAssetActivity's tabTypes.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            0 -> 2
            1 -> (source as IntegralPanel).items.size
            2 -> (source as CarryVideoPage).pageModes.size
            3 -> (source as CarrySubTabFragment).tabs.size
            4 -> 5
            5 -> (source as ChoiceModelDialog).tabs.size
            6 -> (source as ChatViewPagerView).pageItems.size
            7 -> 4
            8 -> (source as MineFragment2).assetTabs.size
            else -> (source as UserAssetActivity).tabTypes.size
        }
    }

    /**
     * The pager calls this for each position it needs, and may call it again after a page was
     * destroyed, so every branch builds a new fragment except kind 0, which hands back the stored
     * instance.
     */
    override fun createFragment(position: Int): Fragment {
        when (kind) {
            0 -> return (source as List<*>)[position] as Fragment
            1 -> {
                val item = (source as IntegralPanel).items[position] as AgentGatherTabBean
                val fragment = AgentGatherFrag()
                val bundle = Bundle()
                // The whole tab bean goes under "from", which requires AgentGatherTabBean to be
                // Parcelable.
                bundle.putParcelable("from", item)
                fragment.arguments = bundle
                return fragment
            }

            2 -> {
                val mode = (source as CarryVideoPage).pageModes[position]
                val fragment = CarryVideoWizardFragment()
                // Only the mode's name string is passed under arg_channel, not the mode object.
                fragment.arguments = bundleOf("arg_channel" to mode.name)
                return fragment
            }

            3 -> {
                // Each tab is a pair whose first element must be the creation type string; these
                // lists are opened with arg_store_visit set to false.
                val type = (source as CarrySubTabFragment).tabs[position].first as String
                val fragment = CarryVideoRecordListFragment()
                fragment.arguments = bundleOf(
                    "arg_creation_type" to type,
                    "arg_store_visit" to false
                )
                return fragment
            }

            4 -> {
                // The tab type is the page position, as in the dialog's own pages.
                val type = position
                val fragment = SelectVideoModelFragment()
                val bundle = Bundle()
                bundle.putInt("tab_type", type)
                fragment.arguments = bundle
                val dialog = source as SelectVideoModelDialog
                // Picks made inside the page are forwarded to the dialog, so the dialog gets
                // results from whichever tab is used.
                fragment.onModelSelected = { models -> dialog.onModelsChosen(models) }
                // Keeps the page reachable from the dialog; a page rebuilt for the same position
                // replaces the earlier entry.
                dialog.fragments[position] = fragment
                return fragment
            }

            5 -> {
                val dialog = source as ChoiceModelDialog
                val type = dialog.tabs[position] as ModelTypeObj
                // This is the dialog's own source string, which is separate from the adapter's
                // source.
                val modelSource = dialog.source
                val bundle = Bundle()
                bundle.putParcelable("key_info", type)
                bundle.putString("key_source", modelSource)
                val fragment = ChoiceModelFragment()
                fragment.arguments = bundle
                return fragment
            }

            6 -> {
                // Each chat page receives only the model's code, under model-code.
                val code = ((source as ChatViewPagerView).pageItems[position] as AiModelBean).code
                val fragment = ChatDetailFragment()
                fragment.arguments = bundleOf("model-code" to code)
                return fragment
            }

            7 -> {
                // Pages come in a fixed order of four; the else arm is not reached while
                // getItemCount returns 4.
                val fragment: Fragment = when (position) {
                    0 -> HomePreFrag()
                    1 -> WordGenPicFragment().apply { arguments = null }
                    2 -> GenVideoFragment().apply { arguments = null }
                    3 -> MineFragment().apply { arguments = null }
                    else -> HomePreFrag()
                }
                return fragment
            }

            8 -> {
                val mf = (source as MineFragment2).assetTabs[position]
                val first = mf.first
                // Carry-video assets get a sub-tabbed page and every other type a flat list;
                // arg_edit_mode is false here and true in the UserAssetActivity branch.
                if (first == AssetType.CARRY_VIDEO) {
                    val fragment = UserAssetSubTabFragment()
                    fragment.arguments = bundleOf("arg_edit_mode" to false)
                    return fragment
                }
                else return UserAssetListFragment.newInstance(first, false, null)
            }

            else -> {
                // Same split as kind 8, but tabTypes holds the asset types directly rather than
                // pairs, and true is passed where kind 8 passes false.
                val mf = (source as UserAssetActivity).tabTypes[position]
                if (mf == AssetType.CARRY_VIDEO) {
                    val fragment = UserAssetSubTabFragment()
                    fragment.arguments = bundleOf("arg_edit_mode" to true)
                    return fragment
                }
                else return UserAssetListFragment.newInstance(mf, true, null)
            }
        }

    }

}
