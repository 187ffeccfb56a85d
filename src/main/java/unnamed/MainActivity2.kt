/*
 * The main screen host: it builds the binding for the main layout, connects a four-tab TabLayout
 * to a swipe-locked ViewPager2, and turns share intents into ShareResBean values on the
 * HomeViewModel it shares through the activity's ViewModel store. Its onCreate and onDestroy take
 * a LifecycleOwner and must run as a pair. onCreate registers this object with EventBus, adds
 * three observeForever observers, sets the static requestHandler, adds a Back callback and starts
 * loading Lottie compositions into companion fields. onDestroy undoes the registrations. EventBus
 * events switch pages, start login or show dialogs, and the companion's new-user points grant
 * posts the events that drive the points dialog.
 */
package unnamed

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.PointGiftAction
import com.solrodor.kmzs.bean.RewardBean
import com.solrodor.kmzs.bean.ShareResBean
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.NavigationBar
import io.noties.markwon.ext.tables.TableAppUtils
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import org.greenrobot.eventbus.Subscribe

class MainActivity2 :
    BaseViewBindingActivity2() {

    /**
     * Scoped to the activity's viewModelStore and factory, so any code that asks the same store
     * for HomeViewModel gets this instance and sees the same shareData, selectedTab and
     * ultraFeatureState.
     */
    private val sharedViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        { activity.viewModelStore },
        { activity.defaultViewModelProviderFactory },
        { activity.defaultViewModelCreationExtras },
    )

    /**
     * Assigned only in inflateBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: AutomationTimeBinding

    /**
     * Looks up each required child in a fixed order and keeps the id being searched in id, so the
     * exception below names the first missing view. For example, if the tab layout is absent, id
     * is still R.id.tabLayout when the lookup fails.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent and not attached; the cast on the next line throws
        // ClassCastException if the layout's root is not a ConstraintLayout.
        val view = inflater.inflate(R.layout.activity_main, null, false)
        val layout = view as ConstraintLayout
        var id = R.id.navigation_bar
        val navigationBar = ViewBindings.findChildViewById<NavigationBar>(view, id)
        if (navigationBar != null) {
            id = R.id.tabLayout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
            if (tabLayout != null) {
                id = R.id.viewPager
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                if (viewPager != null) {
                    val binding = AutomationTimeBinding(layout, layout, navigationBar, tabLayout, viewPager, 1)
                    viewBinding = binding
                    return binding
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isFragmentHost(): Boolean = true

    /**
     * Acts only when is_from_share is true. A non-empty uri_data list takes priority over
     * share_text, and blank text is dropped. isNeedDelay is false here, whereas the launch-intent
     * path in onCreate sets it to true.
     */
    override fun handleIntent(intent: Intent) {
        if (intent?.getBooleanExtra("is_from_share", false) == true) {
            val uris = getShareUris(intent)

            if (uris.isNotEmpty()) {
                val isImage = intent.getBooleanExtra("is_image", false)
                sharedViewModel.shareData.value = ShareResBean(
                    isNeedDelay = false,
                    isImage = isImage,
                    uris = uris,
                    sharedText = ""
                )
            } else {
                val text = intent.getStringExtra("share_text")
                if (!text.isNullOrBlank()) {
                    sharedViewModel.shareData.value = ShareResBean(
                        isNeedDelay = false,
                        isImage = false,
                        uris = arrayListOf(),
                        sharedText = text
                    )
                }
            }
        }
    }

    /**
     * Runs its check at most once while banToastShown stays true. A logged-out user only sets the
     * flag. For a logged-in user the dialog needs banChecking and an activity that is resumed and
     * not finishing. If the activity is not yet resumed, the flag stays false, so a later call can
     * still show the dialog.
     */
    fun checkBannedUser() {
        UserPrefs.lazyPrefs

        // This copy from UserPrefs is only logged; the ban check below uses the session's user
        // info, which shadows this name.
        val userInfo = UserPrefs.getInstance().getUserInfo()

        LogHelper.e(logTag, "parseUserInfo:$userInfo")

        if (!AccountBanManager.banToastShown) {
            if (!UserSessionManager.isLoggedIn()) {
                // 如果未登录，则不显示
                AccountBanManager.banToastShown = true
            } else { // 登录之后才可以显示封禁原因
                if (AccountBanManager.banChecking) {
                    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !activity.isFinishing && !activity.isDestroyed) {
                        AccountBanManager.banToastShown = true
                        val userInfo = UserSessionManager.getUserInfo()
                        if (userInfo != null && userInfo.isBanned()) {
                            BanNoticeDialog(activity, userInfo).show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Pages without a reference to this screen ask it for work through this handler (the
        // video error hint's Help button opens feedback).
        requestHandler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == R.id.action_feedback_hint) {
                FeedbackDialog(activity).show()
                true
            } else {
                // Returning false for any other what passes the message on to
                // Handler.handleMessage, which does nothing for a plain Handler.
                false
            }
        }
        // Runs in the activity's lifecycleScope, so the fetch is cancelled if the activity is
        // destroyed first.
        activity.lifecycleScope.launch {
            FetchPptTemplateAction().fetchPptTemplate()
        }

        if (!AccountBanManager.isBanned()) {
            // 获取用户信息
            val isVip = UserSessionManager.getUserInfo()?.isVip() == true

            UserPrefs.lazyPrefs
            // 获取咔币
            val gold = UserPrefs.getInstance().getIntegral()
            // Compares as BigDecimal. For example, gold 4999 gives compareTo -1, so a non-VIP user
            // whose launch bundle carries open_sub_source gets the subscribe page; at 5000 or
            // more, or for a VIP, the bundle is left as is.
            if (BigDecimal(gold).compareTo(BigDecimal("5000")) < 0 && isVip.not()) {
                activity.intent.getBundleExtra("data")?.let {
                    // 打开订阅页面
                    val openSub = it.getString("open_sub_source").orEmpty()
                    if (openSub.isNotBlank()) {
                        PointAmountFormatter.openSubscribe(activity, openSub)
                    }
                    // 移除参数
                    it.remove("open_sub_source")
                }
            }
        }
        ImageReportUploader.scope.launch {
            FeedListQueryLambda()(this)
        }
        // Resources.getSystem() gives the whole display's metrics, not the activity's
        // configuration; the table width cap is the px value of 150dp.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val maxTableWidth = dpToPx(150)
        TableAppUtils.S_TABLE_WIDTH = maxTableWidth
        TableAppUtils.S_SCREEN_WIDTH = screenWidth

        // Returning CONSUMED stops the insets from reaching mainLayout's children, and no padding
        // is applied here.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.mainLayout) { v, insets ->
            androidx.core.view.WindowInsetsCompat.CONSUMED
        }

        viewBinding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Skips the call when the pager already shows that page; a null tab falls back
                    // to page 0, and the jump is not animated.
                    if (viewBinding.viewPager.currentItem == tab?.position) {
                        return
                    }
                    viewBinding.viewPager.setCurrentItem(tab?.position ?: 0, false)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            },
        )
        //加载lottie动画 解析json配置信息
        val endPos = LottieCompositionFactory.fromAsset(activity, "answer_loading.json")

        endPos.addListener { sharedPrimaryFlow = it }

        LottieCompositionFactory.fromAsset(activity, "upvote.json").addListener { sharedSecondaryFlow = it }
        LottieCompositionFactory.fromAsset(activity, "voice.json").addListener { sharedTertiaryFlow = it }
        LottieCompositionFactory.fromAsset(activity, "gen_pic_loading.json").addListener { sharedQuaternaryFlow = it }
        LogHelper.d(logTag, "onCreate")

        // Fires on every renewalNotifyState change, but once globalUserInitialized is set the
        // observer returns at once, so the ban check is wired through initializeOnce only until
        // that flag is set.
        UserSessionManager.renewalNotifyState.observe(activity) {
            if (AccountBanManager.globalUserInitialized) return@observe
            AccountBanManager.initializeOnce(activity, autoRequest = true) {
                // 检查用户是否被封禁
                checkBannedUser()
            }
        }

        // The subscription check runs on the IO dispatcher, off the main thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            runSubscriptionCheck()
        }

        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // A home image item hands its settings to the image tab (DelayedHost.chatEvents); the tab must be shown for them to apply.
        activity.lifecycleScope.launch {
            // The collector lives in lifecycleScope and stops when the activity is destroyed.
            DelayedHost.chatEvents.flow.collect { if (it is HomeFunctionAction) viewBinding.viewPager.setCurrentItem(1, false) }
        }

        // The androidx callback is added enabled (true), so it handles every Back press.
        // Back first returns to tab 0, then resets ultraFeatureState, and only
        // then finishes.
        activity.onBackPressedDispatcher.addCallback(activity, true) {
            if (sharedViewModel.selectedTab.value != 0) {
                sharedViewModel.selectedTab.value = 0
                return@addCallback
            }
            if (sharedViewModel.ultraFeatureState.value != 0) {
                sharedViewModel.ultraFeatureState.value = 0
            } else {
                activity.finish()
            }
        }

        // Reads the launching intent with isNeedDelay true. Unlike handleIntent, the text branch
        // always sets shareData, with an empty sharedText when share_text is null.
        if (activity.intent.getBooleanExtra("is_from_share", false)) {
            val uris = getShareUris(activity.intent)

            if (uris.isNotEmpty()) {
                val isImage = activity.intent.getBooleanExtra("is_image", false)
                sharedViewModel.shareData.value = ShareResBean(
                    isNeedDelay = true,
                    isImage = isImage,
                    uris = uris
                )
            } else {
                val text = activity.intent.getStringExtra("share_text")
                sharedViewModel.shareData.value = ShareResBean(
                    isNeedDelay = true,
                    isImage = false,
                    uris = arrayListOf(),
                    sharedText = text.orEmpty()
                )
            }
        }

        // Created once per instance and reused if onCreate runs again.
        if (pagerAdapter == null) {
            pagerAdapter = PageFragmentAdapter(activity)
        }
        viewBinding.viewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through the tabs and setCurrentItem calls.
        viewBinding.viewPager.isUserInputEnabled = false
        //会对ViewPager2左右相邻页面进行预加载，预加载数量由offscreenPageLimit表示
        viewBinding.viewPager.offscreenPageLimit = 4
        // With offscreenPageLimit 4, the pages around the current one are created ahead of use.
        viewBinding.viewPager.currentItem = 0
        // 关闭波纹效果
        viewBinding.tabLayout.tabRippleColor = null
        // Arguments are autoRefresh true and smoothScroll false. tabIcons and tabTitles hold four
        // entries indexed by position, so an adapter count above four would throw
        // ArrayIndexOutOfBoundsException here.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager, true, false) { tab, position ->
            tab.setIcon(tabIcons[position])
            tab.setText(tabTitles[position])
        }.attach()
        // The TabLayout's first child is the ViewGroup holding the tab views. Each tab view
        // present now consumes touches while ultraFeatureState is non-zero, which blocks tab
        // changes; otherwise it returns false so normal clicks go through.
        with(viewBinding.tabLayout.getChildAt(0)) {
            if (this is ViewGroup) {
                for (i in 0 until this.childCount) {
                    this.getChildAt(i).setOnTouchListener { _, _ ->
                        if (sharedViewModel.ultraFeatureState.value != 0) {
                            return@setOnTouchListener true
                        }
                        false
                    }
                }
            }
        }

        // observeForever is not tied to a lifecycle, so onDestroy must remove these three
        // observers or they keep this object alive.
        UserSessionManager.loginState.observeForever(balanceObserver)
        UserSessionManager.vipState.observeForever(rewardObserver)
        UserSessionManager.uidState.observeForever(notifyObserver)
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The dialog is created once and
     * reused. A status of exactly "SUCCESS" picks the success text, and any other value picks the
     * failure text. When the dialog is already showing, its text view is updated as well.
     */
    private fun showGenImageNotifyDialog(content: GenImageChatContent) {
        LogHelper.d(logTag, "showGenImageNotifyDialog")
        if (activity.isFinishing || activity.isDestroyed) return
        if (loadingDialog == null) {
            loadingDialog = TipDialog(activity, TabSwitchLambda(this, 0))
        }
        loadingDialog?.message = if (content.status == "SUCCESS") {
            getString3(R.string.str_gen_pic_success)
        } else {
            getString3(R.string.str_gen_pic_failed)
        }
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.getBinding()?.textView?.text = loadingDialog?.message
        }
        loadingDialog?.show()
    }

    /**
     * Undoes what onCreate registered, in reverse: the dialog, the forever observers, EventBus,
     * then the static handler, all before the super call.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // 关闭并释放dialog
        loadingDialog?.dismiss()
        loadingDialog = null

        UserSessionManager.loginState.removeObserver(balanceObserver)
        UserSessionManager.vipState.removeObserver(rewardObserver)
        UserSessionManager.uidState.removeObserver(notifyObserver)
        // 取消事件订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        requestHandler = null
        super.onDestroy(owner)
    }

    /**
     * Order matches pager positions 0 to 3; the list is initialized at construction, before
     * onCreate reads it.
     */
    private val tabIcons =
        arrayOf(
            R.drawable.ic_tab_first,
            R.drawable.ic_tab_second,
            R.drawable.ic_tab_third,
            R.drawable.ic_tab_fourth,
        )
    private val tabTitles =
        arrayOf(
            R.string.str_tab_first,
            R.string.str_tab_second,
            R.string.str_tab_third,
            R.string.str_tab_fourth,
        )
    /**
     * Kept across onCreate calls so the pager reuses one adapter.
     */
    private var pagerAdapter: PageFragmentAdapter? = null

    private var loadingDialog: TipDialog? = null

    /**
     * Reset to 0 by balanceObserver on logout.
     */
    private var lastClickTime: Long = 0
    /**
     * Dismissed and cleared by balanceObserver on logout.
     */
    private var actionViewDialog: RenewalReminderDialog? = null

    /**
     * Runs on every loginState change. Only a logged-out state resets lastClickTime and dismisses
     * any renewal reminder dialog.
     */
    private val balanceObserver = Observer<Int?> {
        if (!UserSessionManager.isLoggedIn()) {
            lastClickTime = 0L
            // 移除ActionView
            if (actionViewDialog != null) {
                actionViewDialog?.let { it.dismiss() }
                actionViewDialog = null
            }
        }
    }

    /**
     * The grant starts only for a non-null value, an unbanned account, no page refresh, and a
     * reward flag that is true or missing (a null user info counts as true), and then only while
     * welfare is closed.
     */
    private val rewardObserver = Observer<RewardBean?> { userInfo ->
        if (userInfo != null && !AccountBanManager.isBanned()) {
            if (!AccountBanManager.isRefreshPage(userInfo)) {
                val isReward = UserSessionManager.getUserInfo()?.isReward ?: true
                if (isReward) {
                    val imgExist = true
                    // With welfare closed the reward is granted at once. (With it open the grant
                    // waited for the welfare popup's callback; that popup is in MainActivity2Unwired.)
                    if (!AppConfigManager.isOpenWelfare()) {
                        activity.lifecycleScope.launch {
                            grantNewUserReward(this@MainActivity2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every uidState change and acts only when the user is logged out.
     */
    private val notifyObserver = Observer<Int?> {
        UserPrefs.lazyPrefs
        if (!UserSessionManager.isLoggedIn()) {
            // On logout the claw agent manager drops the previous user's state (uid "").
            ClawAgentManager.switchUid("")
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered on the main thread. Codes
     * other than 15, 25, 35 and 46 are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSubEvent(event: EventMsg) {
        // grantNewUserReward posts 25 on success and 26 on failure; 26 is not handled here.
        when (event.code) {
            // Logged-in users skip this branch and the sticky event stays stored.
            15 -> {
                // 已登录时不处理
                if (UserSessionManager.isLoggedIn()) {
                    return
                }
                val eventBus = EventBus.getDefault()
                // 移除粘性事件
                // Only removes the stored entry if it is this same event, so a newer one
                // posted meanwhile stays.
                eventBus.removeStickyEvent(event)
                // 获取传递的 source 参数
                val source = (event.msg as? LoginEvent)?.source.orEmpty()
                // 切换到首页标签页
                sharedViewModel.selectedTab.value = 0
                LogHelper.e(logTag, "start-login")
                UserSessionManager.startLogin(
                    activity,
                    LoginListener2(this, source),
                    false,
                )
            }
            35 -> {
                // A msg of any other type is ignored.
                val content = event.msg as? GenImageChatContent
                if (content != null) {
                    showGenImageNotifyDialog(content)
                }
            }
            46 -> {
                // Jumps to page 2 without animation.
                viewBinding.viewPager.setCurrentItem(2, false)
            }
            // A new-user points grant that succeeded shows the points-granted dialog.
            25 -> showPointsGrantDialog()
        }
    }

    /** The points-granted dialog, its coins animated with the points-charged animation. */
    private fun showPointsGrantDialog() {
        // Loads the asset on every call and shows the dialog only if the activity is still alive
        // when loading finishes.
        LottieCompositionFactory.fromAsset(activity, "point_charge_success.json").addListener { coins ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                PointsGrantDialog(activity, coins).show()
            }
        }
    }

    private var hasShownBanner = false

    companion object {
        /** The running main screen's request handler; null while no main screen exists. */
        var requestHandler: Handler? = null

        /**
         * Static, so the compositions outlive the activity that loaded them and are null until
         * their load finishes.
         */
        var sharedPrimaryFlow: LottieComposition? = null
        var sharedSecondaryFlow: LottieComposition? = null
        var sharedTertiaryFlow: LottieComposition? = null
        var sharedQuaternaryFlow: LottieComposition? = null

        /**
         * Takes the user info from vipState. If it is null, a silent refresh starts and nothing is
         * posted. An already-claimed reward is reported and toasted without a request. Otherwise
         * the claim fills res, and isReward is set to true whatever the outcome. Code 200 posts
         * event 25; any other code posts 26. A 9205 result gets the already-claimed toast, and
         * other codes get the failure toast and the extra X event.
         */
        suspend fun grantNewUserReward(rb: MainActivity2) {
            val mgr = UserSessionManager

            val userInfo = mgr.vipState.value
            if (userInfo == null) {
                mgr.restartRefresh(loading = false)
                return
            }
            if (userInfo.isReward) {
                Analytics.trackEventWithDefaults(
                    "points_grant_newuser_fail",
                    mapOf(
                        "point_number" to userInfo.points.toString(),
                        "reason" to "9205:reward already claimed!",
                    ),
                )
                ToastUtils2.showResource(R.string.str_already_get_pointer)
                return
            }

            // 默认失败结果
            val res = ApiResData.Message().apply {
                code = -1
                messageInfo = "unknown error"
            }
            mgr.claimNewUserReward(res)
            if (res.code == 200) {
                Analytics.trackEventWithDefaults(
                    "points_grant_newuser_success",
                    mapOf(
                        "point_number" to userInfo.points.toString(),
                    ),
                )
                Analytics.trackXEvent("x_points_grant_newuser_success")
                mgr.restartRefresh(loading = false)
                userInfo.isReward = true
                EventBus.getDefault().post(EventMsg(25, PointGiftAction(userInfo.points)))
            } else {
                userInfo.isReward = true
                mgr.restartRefresh(loading = false)
                EventBus.getDefault().post(EventMsg(26, PointGiftAction(userInfo.points)))

                if (res.code == 9205) {
                    Analytics.trackEventWithDefaults(
                        "points_grant_newuser_fail",
                        mapOf(
                            "point_number" to userInfo.points.toString(),
                            "reason" to "${res.code}:${res.messageInfo}",
                        ),
                    )
                    ToastUtils2.showResource(R.string.str_already_get_pointer)
                } else {
                    Analytics.trackEventWithDefaults(
                        "points_grant_newuser_fail",
                        mapOf(
                            "point_number" to userInfo.points.toString(),
                            "reason" to "${res.code}:${res.messageInfo}",
                        ),
                    )
                    Analytics.trackXEvent("x_points_grant_newuser_fail")
                    ToastUtils2.showResource(R.string.str_get_reward_fail)
                }
            }
        }

        /**
         * Always returns a new list, which is empty for a null intent or a missing or empty
         * uri_data extra. From TIRAMISU on, the typed overload is used.
         */
        fun getShareUris(intent: Intent?): ArrayList<Uri> {
            val uris = arrayListOf<Uri>()
            intent ?: return uris
            val list: Collection<Uri>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableArrayListExtra("uri_data", Uri::class.java)
                } else {
                    intent.getParcelableArrayListExtra("uri_data")
                }
            if (!list.isNullOrEmpty()) {
                uris.addAll(list)
            }
            return uris
        }

        /**
         * The placeholder's id is -1L and its title is the given one; rb is not read.
         */
        fun createPlaceholderChild(rb: MainActivity2, title: String): HomePreChildObj {
            return HomePreChildObj().apply {
                this.title = title
                this.id = -1L
            }
        }
    }
}
