/*
 * Runs a paged guide in a ViewPager2 whose fragments belong to the host activity, with three
 * indicator images and a "guide_show" analytics event for each page. onCreate records guide state
 * through KitCommon, pads the root by the system-bar insets, attaches the pager callback and
 * adapter, logs the first page, and then observes the page index held in GuideViewModel. Each new
 * index repaints the indicators, is logged at most once through shownProgressPages, and is handed
 * to MainGuideAction. onDestroy sets the shared index to -1 and empties the set.
 */
package unnamed

import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GuideBean
import kotlinx.coroutines.launch

class GuideActivity2 : BaseViewBindingActivity2() {

    /**
     * Set only by inflateBinding, and every use below goes through ?., so the view steps are
     * skipped if inflation hasn't happened yet.
     */
    var binding: ActivityGuideBinding? = null

    var currentIndex = 0

    /**
     * Scoped to the host activity, so pageIndexLiveData is shared with anything else that gets
     * GuideViewModel from that activity.
     */
    val guideViewModel: GuideViewModel by lazy { ViewModelProvider(hostActivity())[GuideViewModel::class.java] }
    /**
     * Kept in page order: index 0 is indicator1, so a page index of 1 selects indicator2.
     */
    private val indicatorViews = mutableListOf<AppCompatImageView>()

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        ActivityGuideBinding.inflate(inflater).also { binding = it }
    override fun isFragmentHost(): Boolean = true

    // 埋点去重集合
    private val shownProgressPages = hashSetOf<Int>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The three KitCommon updates run in order inside one coroutine on the activity's
        // lifecycleScope, which is cancelled when that lifecycle is destroyed.
        activity.lifecycleScope.launch {
            KitCommon.updateGuideShowState(KitCommon.GUIDE_SHOW_STATE_TWO)
            KitCommon.testAddRecommendInfo(false)
            KitCommon.updateFirstStartFreeTimes(false)
        }

        //添加 Indicator
        binding?.apply {
            indicatorViews.add(indicator1)
            indicatorViews.add(indicator2)
            indicatorViews.add(indicator3)
        }
        //1.根布局处理系统栏 insets
        binding?.root?.let {
            // The insets are returned unconsumed, so child views still receive them after the root
            // has been padded.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
        binding?.let { guide ->
            //2.加载数据源
            val data = mutableListOf<GuideBean>()
            //3.添加对应的数据源
            data.add(GuideBean().apply {
                title = getString3(R.string.str_guide_title_one)
                describe = getString3(R.string.str_guide_describe_one)
                composition = null
            })
            data.add(GuideBean().apply {
                title = getString3(R.string.str_guide_title_two)
                describe = getString3(R.string.str_guide_describe_two)
                composition = null
            })
            data.add(GuideBean().apply {
                title = getString3(R.string.str_guide_title_three)
                describe = getString3(R.string.str_guide_describe_three)
                composition = null
            })
            //4.设置 ViewPager
            guide.viewPager2.apply {
                this.registerOnPageChangeCallback(GuidePageChangeCallback(this@GuideActivity2))
                adapter = GuidePagerAdapter(hostActivity().supportFragmentManager, hostActivity().lifecycle, 1)
            }
            // 初始页面（默认 pageIndex = 1）
            if (!shownProgressPages.contains(1)) {
                Analytics.trackEvent("guide_show", mapOf("show_progress" to 1.toString()))
                shownProgressPages.add(1)
            }
        }

        // 指示器监听
        guideViewModel.pageIndexLiveData.observe(hostActivity()) { pos ->
            // 更新指示器IMG
            indicatorViews.forEachIndexed { index, view ->
                view.setImageResource(
                    if (index == pos) R.drawable.icon_guide_progress_select
                    else R.drawable.icon_guide_progress_unselect
                )
            }
            // 埋点（每个 pageIndex 最多一次）
            if (!shownProgressPages.contains(pos)) {
                // Example: moving to index 2 marks indicator3 as selected and logs show_progress
                // "2"; coming back to index 2 later logs nothing.
                Analytics.trackEvent("guide_show", mapOf("show_progress" to pos.toString()))
                shownProgressPages.add(pos)
            }
        }
        // 页面跳转：按钮或滑动改变的页码带动 ViewPager
        guideViewModel.pageIndexLiveData.observe(hostActivity()) { MainGuideAction(this, 2).invoke(it) }
        //返回按钮
        hostActivity().onBackPressedDispatcher.addCallback(hostActivity()) {
        }
        //顶部返回图标点击
        binding?.ivBack?.setDebouncedClickListener {
        }
    }

    /**
     * 销毁数据
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // -1 matches no indicator index, and the shared LiveData no longer holds this guide's last
        // page.
        guideViewModel.pageIndexLiveData.value = -1
        // 埋点辅助数据清理
        shownProgressPages.clear()
        super.onDestroy(owner)
    }
}
