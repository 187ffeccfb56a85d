/*
 * Hosts the user's asset screen: a five-tab ViewPager2 linked to a TabLayout, plus a bottom bar
 * with a selected-item count and a select-all toggle. inflateBinding builds the binding that
 * onCreate and every helper read, so it must run first. Selection lives in AssetSelectionManager.
 * onCreate clears it, and the helpers compare the current page's ids against it to label the
 * select-all button. getCurrentListFragment finds the list shown on screen, looking one level into
 * a sub-tab page when needed.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.mine.asset.UserAssetListFragment
import com.solrodor.kmzs.business.mine.asset.UserAssetSubTabFragment
import com.talmevan.kitcommon.widget.StatusBar

/** 我的资产页面 */
class UserAssetActivity :
    BaseViewBindingActivity2() {

    /**
     * Assigned only in inflateBinding; reading it earlier throws.
     */
    internal lateinit var binding: CarryTalentManageBinding

    // Tab配置
    val tabTypes = listOf(
        AssetType.ALL,
        AssetType.IMAGE,
        AssetType.VIDEO,
        AssetType.CARRY_VIDEO,
        AssetType.STORE_VISIT
    )



    /**
     * Finds fragments by the tag "f" plus the pager position, the form ViewPager2's
     * FragmentStateAdapter uses when item ids equal positions; page 2 gives "f2". A sub-tab page
     * is searched the same way in its own child manager, using its inner pager's position. Any
     * other fragment, or none, gives null.
     */
    fun getCurrentListFragment(): UserAssetListFragment? {
        val currentPos = binding.viewPager.currentItem
        val tag = "f${currentPos}"
        val fragment = getActivity().supportFragmentManager.findFragmentByTag(tag)
        if (fragment is UserAssetListFragment) return fragment
        if (fragment is UserAssetSubTabFragment) {
            val view = fragment.fragmentView as? UserAssetSubTabFragment2 ?: return null
            val inner = view.getFragment().childFragmentManager.findFragmentByTag("f${view.binding.viewPager.currentItem}")
            return inner as? UserAssetListFragment
        }
        return null
    }

    fun isAllSelected(): Boolean {
        val fragment = getCurrentListFragment() ?: return false
        val currentPos = binding.viewPager.currentItem
        // Indexes tabTypes by pager position, so the pager must hold no more pages than the five
        // listed types.
        val assetType = tabTypes[currentPos]
        val visibleIds = fragment.getAssetAdapter().getSelectedIds()
        // A page with no ids counts as not all selected, so the label stays on select all.
        if (visibleIds.isEmpty()) return false
        return visibleIds.all { AssetSelectionManager.isSelected(assetType, it) }
    }

    fun updateSelectAllText() {
        val allSelected = isAllSelected()
        (binding.tvSelectAll as TextView).setText(
            if (allSelected) R.string.str_asset_unselect_all
            else R.string.str_asset_select_all
        )
    }

    fun updateDeleteCount() {
        // selectedCount takes no tab, so the number shown does not depend on the current page.
        val count = AssetSelectionManager.selectedCount()
        binding.tvDelete.text = getActivity().getString(R.string.str_asset_delete_count, count)
        updateSelectAllText()
    }

    override fun isFragmentHost(): Boolean = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Cleared first so a selection left in the shared manager from an earlier visit is not
        // counted here.
        AssetSelectionManager.selectedIds.clear()

        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomBar as LinearLayoutCompat, ViewConfigDispatcher(16))

        // 配置ViewPager
        binding.viewPager.adapter = PageFragmentAdapter(this, getActivity())
        // A limit equal to the tab count keeps all five pages alive once created, so switching
        // tabs does not rebuild them.
        binding.viewPager.offscreenPageLimit = tabTypes.size

        // 关联TabLayout
        TabLayoutMediator(
            binding.tabLayout as TabLayout,
            binding.viewPager as ViewPager2,
            DispatchingCallback(8, this)
        ).attach()

        // 处理初始Tab跳转
        val initialTabName = getActivity().intent.getStringExtra("extra_initial_asset_type")
        // indexOfFirst gives -1 for a missing or unknown name, which takeIf turns into null and so
        // tab 0, ALL; "VIDEO" gives 2.
        val initialPosition = (tabTypes.indexOfFirst { it.name == initialTabName }.takeIf { it >= 0 } ?: 0)
        // Passing false jumps straight to the tab without a scroll animation.
        binding.viewPager.setCurrentItem(initialPosition, false)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // "Select all" reads the current tab's ids, so its label follows the page.
            override fun onPageSelected(position: Int) = updateSelectAllText()
        })

        (binding.ivBack as AppCompatImageView).setDebouncedClickListener(AssetListActionLambda(this, 1))

        // Bound to the activity as lifecycle owner, so the back callback is removed when the
        // activity is destroyed.
        getActivity().onBackPressedDispatcher.addCallback(
            getActivity(),
            onBackPressed = AssetListActionLambda(this, 2)
        )

        (binding.tvSelectAll as TextView).setDebouncedClickListener(AssetListActionLambda(this, 3))
        binding.tvDelete.setDebouncedClickListener(AssetListActionLambda(this, 4))

        // 初始化显示
        updateDeleteCount()
    }
    /**
     * Each required child is looked up by id, and a missing one throws NullPointerException naming
     * it. The root ConstraintLayout fills two slots of the binding, and the result is both stored
     * in binding and returned.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_user_asset_all, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val bottomBar = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.bottomBar)
            ?: throw missingView(R.id.bottomBar)
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivBack)
            ?: throw missingView(R.id.ivBack)
        val root = view as ConstraintLayout
        val statusBar = ViewBindings.findChildViewById<StatusBar>(view, R.id.statusBar)
            ?: throw missingView(R.id.statusBar)
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
            ?: throw missingView(R.id.tabLayout)
        val topBar = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar)
            ?: throw missingView(R.id.topBar)
        val tvDelete = ViewBindings.findChildViewById<TextView>(view, R.id.tvDelete)
            ?: throw missingView(R.id.tvDelete)
        val tvSelectAll = ViewBindings.findChildViewById<TextView>(view, R.id.tvSelectAll)
            ?: throw missingView(R.id.tvSelectAll)
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
            ?: throw missingView(R.id.tvTitle)
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)
            ?: throw missingView(R.id.viewPager)
        binding = CarryTalentManageBinding(
            root, bottomBar, ivBack, root, statusBar, tabLayout, topBar,
            tvDelete, tvSelectAll, tvTitle, viewPager
        )
        return binding
    }
}
