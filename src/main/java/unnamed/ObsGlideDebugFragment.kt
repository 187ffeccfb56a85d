/*
 * Builds and runs one of five screens inside a host activity, chosen by pageType: image loading
 * debug (0), account (1), point charge (2), subscription (3) and push-message detail (any other
 * value). inflateBinding inflates the page's layout, checks its required views and stores the
 * binding in bindingHolder. onCreate then reads bindingHolder back with a cast to the page's
 * binding type, so inflateBinding must run first. The account page instead reads a lazily built
 * binding through accountBinding and refreshes user and membership details in onCreate and
 * onResume. updateVipLevel sets the membership label and its click targets from a settings switch.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.PointChargeFragment
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.StatusBar
import com.tools.pay.entity.PushMessage

/**
 * 按 pageType 区分的页面逻辑：
 * 0 图片加载调试，1 账号管理，2 积分充值，3 订阅，其他为消息详情
 */
class ObsGlideDebugFragment : BaseViewBindingActivity2 {

    /**
     * Fixed per instance; 0 to 3 select their own layout and setup, and every other value falls
     * through to the message detail branches of inflateBinding and onCreate.
     */
    val pageType: Int

    // 账号管理页为 Lazy 包装的绑定，其余页面为绑定对象本身
    var bindingHolder: Any? = null

    /**
     * Only this constructor stores the Lazy that accountBinding unwraps; the binding it yields is
     * built on first access, not here.
     */
    constructor() : super() {
        pageType = 1
        bindingHolder = lazy(BindingDispatchLambda(26, this))
    }

    /**
     * bindingHolder stays null here until inflateBinding assigns the page's binding.
     */
    constructor(pageType: Int) : super() {
        this.pageType = pageType
    }

    /**
     * Every branch returns the binding it also stores in bindingHolder, except page 1, which
     * returns the lazily held account binding without replacing the Lazy.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        when (pageType) {
            0 -> {
                val view = inflater.inflate(R.layout.activity_obs_glide_debug, null, false)
                // missingId always holds the ID of the view being looked up, so when a lookup
                // returns null the exception below names that view; with btnLoad present and
                // ivBack absent, for example, it names ivBack and no later view is checked.
                var missingId = R.id.btnLoad
                val btnLoad = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (btnLoad != null) {
                    missingId = R.id.ivBack
                    val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivBack != null) {
                        missingId = R.id.ivPreview
                        val ivPreview = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                        if (ivPreview != null) {
                            missingId = R.id.statusBar
                            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, missingId)
                            if (statusBar != null) {
                                missingId = R.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (tvTitle != null) {
                                    missingId = R.id.tvUrl
                                    val tvUrl = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvUrl != null) {
                                        // All six children were found; the root is cast to
                                        // ConstraintLayout, so a layout with another root type
                                        // would throw ClassCastException here.
                                        val binding = GlideDebugBinding(
                                            view as ConstraintLayout, btnLoad, ivBack, ivPreview, statusBar,
                                            tvTitle, tvUrl
                                        )
                                        bindingHolder = binding
                                        return binding
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached whenever any lookup in the chain returned null.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            1 -> {
                // The Lazy is forced here, so inflateBinding and later accountBinding calls share
                // one binding instance.
                return accountBinding()
            }
            2 -> {
                val view = inflater.inflate(R.layout.activity_point_charge, null, false)
                val container = R.id.container
                // The container is only checked for presence; fragments are added into it by ID in
                // onCreate.
                if (ViewBindings.findChildViewById<FragmentContainerView>(view, container) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(container)
                    )
                }
                // Same layout check as page 3, which passes 3 instead of 1 as the second argument.
                val binding = ContainerBinding(view as ConstraintLayout, 1)
                bindingHolder = binding
                return binding
            }
            3 -> {
                val view = inflater.inflate(R.layout.activity_subscribe, null, false)
                val container = R.id.container
                if (ViewBindings.findChildViewById<FragmentContainerView>(view, container) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(container)
                    )
                }
                val binding = ContainerBinding(view as ConstraintLayout, 3)
                bindingHolder = binding
                return binding
            }
            else -> {
                // Message detail needs eight child views, checked in the same first-missing order
                // as page 0.
                val view = inflater.inflate(R.layout.activity_msg_detail, null, false)
                var missingId = R.id.item_msg_iv_tag
                val ivTag = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                if (ivTag != null) {
                    missingId = R.id.msgCentreDetailStatusView
                    val statusBar = ViewBindings.findChildViewById<StatusBar>(view, missingId)
                    if (statusBar != null) {
                        missingId = R.id.msgCentreDetailTopBar
                        val topBar = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                        if (topBar != null) {
                            missingId = R.id.msgDetailBack
                            val back = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                            if (back != null) {
                                missingId = R.id.msgDetailTitle
                                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (title != null) {
                                    missingId = R.id.msgDetailTvMsg
                                    val tvMsg = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvMsg != null) {
                                        missingId = R.id.msgDetailTvTime
                                        val tvTime = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                        if (tvTime != null) {
                                            missingId = R.id.msgDetailTvTitle
                                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                            if (tvTitle != null) {
                                                val binding = CarryItemBinding(
                                                    view as ConstraintLayout, ivTag, statusBar, topBar, back,
                                                    title, tvMsg, tvTime, tvTitle
                                                )
                                                bindingHolder = binding
                                                return binding
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    /**
     * Fails with an exception when bindingHolder is not a Lazy, and for page 1 only the
     * no-argument constructor sets one; since a Lazy computes once, the many calls in
     * refreshUserInfo and updateVipLevel all reach the same binding.
     */
    fun accountBinding(): UserAccountBinding {
        return (bindingHolder as Lazy<*>).value as UserAccountBinding
    }

    /**
     * Runs on every onCreate and onResume of the account page; each step writes straight into the
     * views, so a return partway leaves the values shown from earlier.
     */
    fun refreshUserInfo() {
        // 1. 检查登录状态
        if (!UserSessionManager.isLoggedIn()) {
            // Finishing the host is the only action when logged out; no views are touched.
            getHostActivity().finish() // 未登录直接关闭页面
            return
        }

        // 2. 获取用户信息
        val userInfo = UserSessionManager.getUserInfo() ?: return
        // loginAccount supplies the display name and login method, while userInfo supplies the ID
        // and membership expiry.
        val loginAccount = UserAccountUtils.toLoginAccount(userInfo)

        // 3. 绑定用户ID
        accountBinding().tvUserIdValue.text = userInfo.id.toString()

        // 4. 用户名（兜底）
        accountBinding().tvNicknameValue.text = loginAccount.displayName.ifBlank {
            getHostActivity().getString(R.string.str_mine_account_name_fallback)
        }

        // 5. 登录方式
        accountBinding().tvLoginMethodValue.text = when (loginAccount.loginMethod) {
            // This when has no else, so a new LoginMethod value will not compile until it
            // gets a string here.
            LoginMethod.MOBILE -> getHostActivity().getString(R.string.str_account_login_mobile)
            LoginMethod.GOOGLE -> getHostActivity().getString(R.string.str_account_login_google)
            LoginMethod.APPLE -> getHostActivity().getString(R.string.str_account_login_apple)
            LoginMethod.THIRD_PARTY -> getHostActivity().getString(R.string.str_account_login_third_party)
        }

        // 6. VIP标签：非VIP隐藏，VIP仅显示标识
        accountBinding().memberCard.visibility = if (ClawPptHelper.isVip()) View.VISIBLE else View.GONE

        // 7. VIP到期时间：仅VIP显示
        if (accountBinding().memberCard.visibility == View.VISIBLE) {
            // Set only while the card shows, so for a non-VIP the previous expiry text stays in
            // the hidden view; the date is formatted as year-month-day.
            accountBinding().tvMemberExpireValue.text =
                ClawPptHelper.formatTime(userInfo.membershipExpiresAt, "yyyy-MM-dd")
        }

        // For non-VIP users this method leaves the VIP level label and its click listeners as they
        // were.
        if (ClawPptHelper.isVip()) {
            // With settings not yet initialized, initialization and updateVipLevel run in a
            // coroutine on the host's lifecycleScope, so the label changes after refreshUserInfo
            // has returned; otherwise it updates at once.
            if (!SettingsInitializer.initialized) {
                // 设置未初始化时在协程中处理
                CoroutineLauncher.launch(getHostActivity().lifecycleScope) {
                    SettingsInitializer.initializeIfNeeded()
                    updateVipLevel()
                }
            } else {
                updateVipLevel()
            }
        }
    }

    /**
     * 根据开关显示/隐藏标准会员的升级入口
     */
    fun updateVipLevel() {
        // The switch decides whether the upgrade arrow and its listeners are set; premium status
        // is read here from the session user, apart from the ClawPptHelper.isVip check made by the
        // caller.
        if (SettingsInitializer.isClawEnabled()) {
            // 开关打开：普通用户显示升级入口，高级用户隐藏

            val isVip = if (UserSessionManager.isLoggedIn()) UserSessionManager.getUserInfo()?.isPremiumMember()==true else false
            // isVip is false when logged out or when user info is null, so both cases get the
            // standard label.
            if (isVip) {
                // 高级用户：显示高级会员，隐藏升级入口
                accountBinding().tvVipLevelValue.text = ResourceUtils.getString(R.string.str_vip_premium)
                accountBinding().ivEnterArrow.visibility = View.GONE
                // The label and arrow each get their own ToolbarClickListener2 number, 1 and 2
                // here and 3 to 5 below, while the value label uses the shared
                // AlreadyPremiumClick.instance.
                accountBinding().tvVipLevelValue.setDebouncedClickListener(AlreadyPremiumClick.instance)
                accountBinding().tvVipLevelLabel.setDebouncedClickListener(ToolbarClickListener2(this, 1))
                accountBinding().ivEnterArrow.setDebouncedClickListener(ToolbarClickListener2(this, 2))
            } else {
                // 普通用户：显示标准会员和升级入口
                accountBinding().tvVipLevelValue.text = ResourceUtils.getString(R.string.str_vip_standard)
                accountBinding().ivEnterArrow.visibility = View.VISIBLE
                accountBinding().tvVipLevelValue.setDebouncedClickListener(ToolbarClickListener2(this, 3))
                accountBinding().tvVipLevelLabel.setDebouncedClickListener(ToolbarClickListener2(this, 4))
                accountBinding().ivEnterArrow.setDebouncedClickListener(ToolbarClickListener2(this, 5))
            }
        } else {
            // 开关关闭：根据用户状态显示对应会员文案，隐藏升级入口

            val isVip = if (UserSessionManager.isLoggedIn()) UserSessionManager.getUserInfo()?.isPremiumMember()==true else false
            if (isVip) {
                // 高级用户显示高级会员
                accountBinding().tvVipLevelValue.text = ResourceUtils.getString(R.string.str_vip_premium)
            } else {
                // 普通用户显示标准会员
                accountBinding().tvVipLevelValue.text = ResourceUtils.getString(R.string.str_vip_standard)
            }
            // Hidden in both cases, so the arrow only ever shows for non-premium users with the
            // switch on.
            accountBinding().ivEnterArrow.visibility = View.GONE  // 隐藏右侧升级功能
        }
    }

    /**
     * Each branch calls super.onCreate before its page setup; page 0 and the message detail cast
     * bindingHolder, which requires inflateBinding to have already stored a binding of that type.
     */
    override fun onCreate(owner: LifecycleOwner) {
        when (pageType) {
            0 -> {
                super.onCreate(owner)
                val binding = bindingHolder as GlideDebugBinding
                binding.backView.setDebouncedClickListener(GlideDebugClickAction(this, 0))
                binding.loadButton.setDebouncedClickListener(GlideDebugClickAction(this, 1))
            }
            1 -> {
                super.onCreate(owner)
                // 绑定点击事件
                accountBinding().ivBack.setDebouncedClickListener(ToolbarClickListener2(this, 0))

                // 初始加载用户信息
                refreshUserInfo()
            }
            2 -> {
                super.onCreate(owner)
                // A missing source extra becomes an empty string, so the fragment always gets a
                // non-null value.
                val source = getHostActivity().intent.getStringExtra("source") ?: ""
                val fragment = PointChargeFragment()
                fragment.source = source
                // commitAllowingStateLoss does not throw if the activity state is already saved,
                // at the cost that the addition may be lost on restore.
                getHostActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss()
            }
            3 -> {
                super.onCreate(owner)
                val source = getHostActivity().intent.getStringExtra("source") ?: ""
                val fragment = SubscribeFragment()
                // The subscription fragment receives source twice: as mSource and as the source
                // argument in its bundle.
                fragment.mSource = source
                val bundle = Bundle()
                bundle.putString("source", source)
                fragment.arguments = bundle
                getHostActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss()
            }
            else -> {
                super.onCreate(owner)
                val binding = bindingHolder as CarryItemBinding
                binding.leadingView.setDebouncedClickListener { getHostActivity().finish() }
                // On API 33 and later the type-checked getParcelable is used; both paths give null
                // when there are no extras or no message under the key.
                val message: PushMessage? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val extras = getHostActivity().intent.extras
                    extras?.getParcelable("msg_detail_push_message", PushMessage::class.java)
                } else {
                    val extras = getHostActivity().intent.extras
                    extras?.getParcelable<PushMessage>("msg_detail_push_message")
                }
                LogHelper.d(getLogTag(), "pushMessage == null ? " + (message == null))
                if (message != null) {
                    LogHelper.d(getLogTag(), "bean.noticeTime " + message.noticeTime)
                    LogHelper.d(getLogTag(), "bean.msg " + message.msg)
                    binding.timeView.text = message.noticeTime
                    binding.messageView.text = message.msg
                    // A null view model skips marking the message read; the texts are still shown.
                    val viewModel = mViewModel as AppViewModel?
                    if (viewModel != null) {
                        // 未读消息标记为已读
                        if (!message.isRead) {
                            // Launched on the view model's scope rather than the activity's.
                            CoroutineLauncher.launch(viewModel.viewModelScope) {
                                MarkReadCoroutine(message)()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the account page does extra work on resume, re-reading user info so changes made while
     * the page was hidden show on return.
     */
    override fun onResume(owner: LifecycleOwner) {
        when (pageType) {
            1 -> {
                super.onResume(owner)
                refreshUserInfo()
            }
            else -> super.onResume(owner)
        }
    }
}
