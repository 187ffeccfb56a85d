/*
 * Shows a two-tab record screen: a ViewPager2 tied to a TabLayout, plus a manage mode that shows a
 * delete bar. inflateBinding must run before onCreate, because onCreate reads the binding it
 * stores. Manage mode is one flag on this page. setManageMode stores it, pushes it to each list
 * fragment's presenter and posts the delete bar's visibility update. findListFragments finds lists
 * held directly by the activity and one level down inside sub-tab fragments. Selecting any page
 * turns manage mode off.
 */
package unnamed

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordSubTabFragment
import com.talmevan.kitcommon.widget.StatusBar

class CarryVideoRecordPage : BaseViewBindingActivity2() {

    private lateinit var binding: ActivityCarryVideoRecordBinding

    /**
     * Order matters: index 0 and 1 are the pager positions these titles label, and onCreate jumps
     * to position 1 for the store-visit channel.
     */
    val tabTitles = listOf(
        R.string.str_carry_video_title,
        R.string.str_store_visit_title,
    )

    /**
     * tvManage flips this through setManageMode, and any page change sets it back to false.
     */
    var manageMode = false

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent; the root is cast to ConstraintLayout below, so the layout's
        // root must be one.
        val view = inflater.inflate(R.layout.activity_carry_video_record, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.btnDelete
        // Each required view is looked up in turn. The first missing one breaks the chain with id
        // still holding its ID, and control falls through to the throw.
        val btnDelete = ViewBindings.findChildViewById<ImageView>(view, id)
        if (btnDelete != null) {
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivBack != null) {
                id = R.id.layoutDeleteBar
                val layoutDeleteBar = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (layoutDeleteBar != null) {
                    id = R.id.recordPager
                    val recordPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                    if (recordPager != null) {
                        id = R.id.recordTab
                        val recordTab = ViewBindings.findChildViewById<TabLayout>(view, id)
                        if (recordTab != null) {
                            id = R.id.statusBar
                            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                            if (statusBar != null) {
                                id = R.id.tvDelete
                                val tvDelete = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvDelete != null) {
                                    id = R.id.tvManage
                                    val tvManage = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (tvManage != null) {
                                        id = R.id.tvTitle
                                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvTitle != null) {
                                            // Stored in binding as well as returned, because
                                            // onCreate and postLayoutRefresh read the field.
                                            return ActivityCarryVideoRecordBinding(
                                                view as ConstraintLayout, btnDelete, ivBack, layoutDeleteBar,
                                                recordPager, recordTab, statusBar, tvDelete, tvManage, tvTitle
                                            ).apply { binding = this }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun findListFragments(): List<CarryVideoRecordListFragment> {
        val result = arrayListOf<CarryVideoRecordListFragment>()
        // Sees only fragments attached to the activity's manager and the direct children of
        // sub-tab fragments. A page the pager hasn't created adds nothing, and the result is empty
        // when no list exists.
        requireActivity().supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is CarryVideoRecordListFragment -> result.add(fragment)
                is CarryVideoRecordSubTabFragment -> {
                    result += fragment.childFragmentManager.fragments
                        .filterIsInstance<CarryVideoRecordListFragment>()
                }
            }
        }
        return result
    }

    /**
     * The var manageMode already produces a JVM setter setManageMode(Boolean), and this function
     * would clash with it under the same name.
     */
    @JvmName("setManageModeFn")
    fun setManageMode(enabled: Boolean) {
        manageMode = enabled
        // A fragment whose fragmentView is not a CarryVideoRecordListPresenter is skipped
        // silently.
        findListFragments().forEach { fragment ->
            (fragment.fragmentView as? CarryVideoRecordListPresenter)?.setStoreVisitMode(enabled)
        }
        postLayoutRefresh()
    }

    fun postLayoutRefresh() {
        // Posted rather than applied at once. manageMode is read when the runnable runs, so after
        // quick toggles the bar shows the final value.
        binding.recordPager.post {
            binding.layoutDeleteBar.visibility = if (manageMode) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        binding.ivBack.setDebouncedClickListener {
            requireActivity().finish()
        }
        binding.tvManage.setDebouncedClickListener {
            setManageMode(!manageMode)
        }
        binding.layoutDeleteBar.setDebouncedClickListener {
            // Every list deletes its selected records; manage mode ends only when all agreed.
            owner.lifecycleScope.launch { checkAllFragments(findListFragments(), this@CarryVideoRecordPage) }
        }
        Analytics.trackEvent(
            "commerce_record_view",
            mapOf("mode" to LinkUtils.channelSourceType((requireActivity() as? CarryVideoRecordActivity)?.defaultChannel ?: CarryChannel.ORIGINAL_COMMERCE)),
        )
        // Falls back to ORIGINAL_COMMERCE when the host isn't a CarryVideoRecordActivity or has no
        // default channel, the same fallback the analytics call uses.
        val initialChannel = (requireActivity() as? CarryVideoRecordActivity)?.defaultChannel ?: CarryChannel.ORIGINAL_COMMERCE
        // With two titles the limit is 2, so both pages are created and kept. This lets
        // findListFragments reach each list while its tab is hidden.
        binding.recordPager.offscreenPageLimit = tabTitles.size
        binding.recordPager.adapter = CarryVideoRecordPagerAdapter(this, initialChannel, requireActivity())
        binding.recordPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    setManageMode(false)
                }
            }
        )
        TabLayoutMediator(binding.recordTab, binding.recordPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()
        if (initialChannel == CarryChannel.STORE_VISIT) {
            // Position 1 is the store-visit tab. false jumps without smooth scrolling, and the
            // callback registered above then turns manage mode off.
            binding.recordPager.setCurrentItem(1, false)
        }
    }

}
