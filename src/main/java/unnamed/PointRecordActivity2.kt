/*
 * Points record screen: inflateBinding builds and stores the view binding, then onCreate reads the
 * source extra and wires a three-tab ViewPager2 to its TabLayout. It also starts an account
 * refresh, observes the login state and sets click handlers on three views. onCreate skips the
 * pager and click setup while the stored binding is still null. The SwitchObserver is added with
 * observeForever in onCreate and removed in onDestroy, so the two calls stay paired.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

class PointRecordActivity2 : BaseViewBindingActivity2() {

    /**
     * Null until inflateBinding stores it; every use in onCreate goes through a safe call.
     */
    var binding: WordGenImageChatItemBinding? = null
    /**
     * observeForever is not tied to a lifecycle, so this observer stays registered until onDestroy
     * removes it.
     */
    private val observer = SwitchObserver(8, this)
    /**
     * Built on first access from the activity's ViewModelProvider, so it is the activity-scoped
     * ViewModel instance.
     */
    private val aiModelViewModel: AiModelViewModel by lazy { ViewModelProvider(activity)[AiModelViewModel::class.java] }
    var source: String = ""

    override fun inflateBinding(layoutInflater: LayoutInflater): WordGenImageChatItemBinding {
        val view = layoutInflater.inflate(R.layout.activity_point_record, null, false)
        // id of the view currently being looked up, reported if it is missing
        var id = R.id.alter
        // A missing view ends this block with null, and the elvis below throws naming the id set
        // just before that lookup.
        val result = run {
            val alter = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.content_box
            val contentBox = ViewBindings.findChildViewById<CoordinatorLayout>(view, id) ?: return@run null
            id = R.id.explain
            val explain = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.goCharge
            val goCharge = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run null
            id = R.id.iv_gold
            val ivGold = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run null
            id = R.id.iv_point_bg
            val ivPointBg = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run null
            val root = view as ConstraintLayout
            id = R.id.status_bar
            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run null
            id = R.id.tabLayout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id) ?: return@run null
            id = R.id.title
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.tvPoint
            val tvPoint = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.tv_tag
            val tvTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.viewPager2
            val viewPager2 = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: return@run null
            WordGenImageChatItemBinding(
                root, alter, contentBox, explain, goCharge, ivBack, ivGold, ivPointBg,
                root, statusBar, tabLayout, title, tvPoint, tvTag, viewPager2
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // also keeps the returned binding in the field that onCreate reads.
        return result.also { binding = it }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // An absent source extra becomes the empty string.
        source = activity.intent.getStringExtra("source") ?: ""
        binding?.run {
            val titles = arrayOf(
                R.string.str_tab_all.resString(),
                R.string.str_tab_gain.resString(),
                R.string.str_tab_consume.resString()
            )
            // The adapter is tied to the activity's fragment manager and lifecycle, not to a
            // fragment's.
            val pagerAdapter = GuidePagerAdapter(activity.supportFragmentManager, activity.lifecycle, 2)
            // In this screen's binding tvGenAgain holds viewPager2 and genLoadingBox the tabLayout.
            val viewPager2 = tvGenAgain as ViewPager2
            val tabLayout = genLoadingBox as TabLayout
            viewPager2.adapter = pagerAdapter
            // The mediator labels tabs from titles by position; attach needs the adapter set
            // first, as TabLayoutMediator throws when the pager has no adapter.
            val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2, TabTitleConfigurator(this@PointRecordActivity2, titles))
            tabLayoutMediator.attach()
            // The listener gets the tabLayout and is called on each page change of the pager.
            viewPager2.registerOnPageChangeCallback(BoldTabPageChangeListener(tabLayout))
        }
        // Reloads the account; the login state change then refreshes the points shown.
        activity.lifecycleScope.launch { UserSessionManager.restartRefresh(false) }
        UserSessionManager.loginState.observeForever(observer)
        // goCharge starts hidden, but it still gets a click handler below. (errMsgList holds
        // goCharge, imageBox ivBack and reEdit explain.)
        binding?.errMsgList?.visibility = View.GONE
        // The index tells each PointClickAction which view it serves.
        binding?.imageBox?.setDebouncedClickListener(PointClickAction(this, 0))
        binding?.reEdit?.setDebouncedClickListener(PointClickAction(this, 1))
        binding?.errMsgList?.setDebouncedClickListener(PointClickAction(this, 2))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Pairs with observeForever in onCreate; without it the observer would keep getting login
        // changes after this screen is destroyed.
        UserSessionManager.loginState.removeObserver(observer)
    }
}
