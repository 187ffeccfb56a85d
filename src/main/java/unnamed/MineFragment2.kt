/*
 * Builds the profile screen: it inflates and checks the layout into a binding, wires the asset
 * pager to titled tabs, attaches click handlers, and fills in the name, ID, points, VIP marks and
 * avatar from the session. createBinding must run first, because onCreate2, refreshUi and onResume
 * all read mViewBinding, and only refreshUi tolerates it being unset. refreshUi runs on creation,
 * on every login-state change and on each resume, so it rewrites every field it touches. On
 * resume, asset list pages found among the child fragments are reloaded unless they are already
 * loading.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.mine.account.UserAccountActivity
import com.solrodor.kmzs.business.mine.asset.UserAssetListFragment
import com.solrodor.kmzs.business.mine.asset.UserAssetSubTabFragment
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.widget.StatusBar
import java.math.BigInteger

/**
 * 个人中心负责组装用户信息和资产 Pager。
 */
class MineFragment2 : BaseFragmentBinder() {

    /**
     * Assigned inside createBinding. onCreate2 and onResume assume it is set; refreshUi checks
     * first.
     */
    lateinit var mViewBinding: FragmentMineBinding

    /**
     * Scopes MineViewModel to the fragment's own ViewModelStore. The owner lazy uses no
     * synchronization, so the first access must not race across threads. The factory and creation
     * extras fall back to the fragment's defaults when the owner does not supply them.
     */
    val mineViewModel: ViewModelLazy<MineViewModel> = run {
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { fragment }
        ViewModelLazy(
            MineViewModel::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    /** 个人中心资产 tab 及其标题。 */
    val assetTabs = listOf(
        AssetType.ALL to R.string.str_asset_tab_all,
        AssetType.IMAGE to R.string.str_mine_tab_image,
        AssetType.VIDEO to R.string.str_mine_tab_video,
        AssetType.CARRY_VIDEO to R.string.str_mine_tab_carry,
        AssetType.STORE_VISIT to R.string.str_store_visit_title
    )

    /**
     * Every lookup fails fast with the missing view's resource name, so the crash happens here
     * rather than later. Views fetched without keeping the result are only checked for presence.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_mine, group, false)

        // 按布局顺序查找子 View，缺失时抛出异常。
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        findRequired<View>(R.id.anchor)
        findRequired<AppBarLayout>(R.id.appBar)
        val pager = findRequired<ViewPager2>(R.id.assetPager)
        val assetTab = findRequired<TabLayout>(R.id.assetTab)
        findRequired<CoordinatorLayout>(R.id.contentBox)
        findRequired<LinearLayout>(R.id.headerScroll)
        val ivAccountArrow = findRequired<AppCompatImageView>(R.id.ivAccountArrow)
        val ivAvatar = findRequired<ShapeableImageView>(R.id.ivAvatar)
        val ivCrown = findRequired<AppCompatImageView>(R.id.ivCrown)
        findRequired<AppCompatImageView>(R.id.ivMineBackground)
        val ivScan = findRequired<AppCompatImageView>(R.id.ivScan)
        val ivSetting = findRequired<AppCompatImageView>(R.id.ivSetting)
        val ivVipBannerBg = findRequired<AppCompatImageView>(R.id.ivVipBannerBg)
        // The inflated root itself is cast, so the layout's top element must be a ConstraintLayout
        // or this throws ClassCastException.
        val root = view as ConstraintLayout
        val pointsBox = findRequired<LinearLayout>(R.id.pointsBox)
        findRequired<StatusBar>(R.id.statusBar)
        findRequired<ConstraintLayout>(R.id.tabBar)
        val tvEdit = findRequired<TextView>(R.id.tvEdit)
        val tvLogin = findRequired<TextView>(R.id.tvLogin)
        findRequired<TextView>(R.id.tvMineTitle)
        val tvPoints = findRequired<TextView>(R.id.tvPoints)
        val tvSettingBadge = findRequired<AppCompatTextView>(R.id.tvSettingBadge)
        val tvUserId = findRequired<TextView>(R.id.tvUserId)
        val tvUserName = findRequired<TextView>(R.id.tvUserName)
        findRequired<TextView>(R.id.tvVipBannerSub1)
        findRequired<TextView>(R.id.tvVipBannerSub2)
        findRequired<TextView>(R.id.tvVipBannerTitle)
        findRequired<ConstraintLayout>(R.id.userInfo)
        val vipBanner = findRequired<ConstraintLayout>(R.id.vipBanner)

        return FragmentMineBinding(
            root, pager, assetTab, ivAccountArrow,
            ivAvatar, ivCrown, ivScan, ivSetting, ivVipBannerBg,
            pointsBox, tvEdit, tvLogin, tvPoints, tvSettingBadge,
            tvUserId, tvUserName, vipBanner
        ).apply { mViewBinding = this }
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // The adapter must be set before TabLayoutMediator.attach, which throws if the pager has
        // no adapter.
        mViewBinding.pager.adapter = PageFragmentAdapter(this, fragment)
        // A limit equal to the five tabs keeps that many pages alive on each side of the current
        // one, so the asset pages stay created as child fragments.
        mViewBinding.pager.offscreenPageLimit = assetTabs.size

        // TabLayoutMediator 只负责绑定 tab 标题和 ViewPager2 页码，页面内容仍由 Adapter 创建。
        TabLayoutMediator(mViewBinding.assetTab, mViewBinding.pager) { tab, position ->
            tab.setText(assetTabs[position].second)
        }.attach()

        mViewBinding.ivSetting.setDebouncedClickListener(MinePageClickAction(this, 0))
        // Scan and points run their action even for guests, then additionally post a login request
        // when nobody is signed in.
        mViewBinding.ivScan.setDebouncedClickListener { MinePageClickAction(this, 1)(it);if (!UserSessionManager.isLoggedIn()) postLoginEvent() }
        mViewBinding.pointsBox.setDebouncedClickListener { MinePageClickAction(this, 2)(it);if (!UserSessionManager.isLoggedIn()) postLoginEvent() }
        // Avatar, name and arrow share one handler: logged-in users go to the account screen,
        // guests get a login request.
        mViewBinding.ivAvatar.setDebouncedClickListener { openAccountOrLogin(this@MineFragment2) }
        mViewBinding.tvUserName.setDebouncedClickListener { openAccountOrLogin(this@MineFragment2) }
        mViewBinding.ivAccountArrow.setDebouncedClickListener { openAccountOrLogin(this@MineFragment2) }
        mViewBinding.vipBanner.setDebouncedClickListener {
            // Guests get only the login request here; the banner action never runs for them.
            if (!UserSessionManager.isLoggedIn()) {
                postLoginEvent()
                return@setDebouncedClickListener
            }
            MinePageClickAction(this, 6)(it)
        }
        mViewBinding.tvLogin.setDebouncedClickListener { postLoginEvent() }
        mViewBinding.tvEdit.setDebouncedClickListener(MinePageClickAction(this, 8))
        // The crown a VIP wears opens the renewal manager (MinePageClickAction kind 3).
        mViewBinding.ivCrown.setDebouncedClickListener(MinePageClickAction(this, 3))
        // Bound to the view lifecycle owner, so the callback is dropped with the view.
        UserSessionManager.loginState.observe(fragment.viewLifecycleOwner) {
            refreshUi()
        }

        refreshUi()
    }

    fun refreshUi() {
        // Safe to call before createBinding; it then does nothing.
        if (!::mViewBinding.isInitialized) return
        mineViewModel.value
        val isLoggedIn = UserSessionManager.isLoggedIn()
        val userInfo = UserSessionManager.getUserInfo()
        val isVipUser = ClawPptHelper.isVip()
        // The VIP flag counts only when logged in. An EXPIRED status string applies only to
        // logged-in users who are not VIP. Every other case is NONE.
        val membershipState = when {
            !isLoggedIn -> MembershipState.NONE
            isVipUser -> MembershipState.ACTIVE
            userInfo?.membershipStatus == "EXPIRED" -> MembershipState.EXPIRED
            else -> MembershipState.NONE
        }
        // Only an active membership with user info gets a year.month.day date; other states get an
        // empty string.
        val membershipExpiresAt = if (membershipState == MembershipState.ACTIVE && userInfo != null) {
            ClawPptHelper.formatTime(userInfo.membershipExpiresAt, "yyyy.MM.dd")
        } else {
            ""
        }

        val userId = if (isLoggedIn) {
            userInfo?.id?.toString().orEmpty()
        } else {
            // 未登录时由设备标识的摘要生成 12 位数字 ID。
            val deviceId = CryptoHttpUtils.getAndroidId(fragment.context)
            var anonymousId = ""
            if (deviceId.isNotEmpty()) {
                val digest = FileNameUtils.md5(deviceId)
                if (digest.isNotEmpty()) {
                    // The hex MD5 digest is read as a base-16 number and reduced mod 10^12, which
                    // keeps its last twelve decimal digits. padStart fixes the width, so a
                    // remainder of 4567 becomes 000000004567. The same device always yields the
                    // same ID. An empty device ID or digest leaves the ID empty.
                    val modulus = BigInteger.TEN.pow(12)
                    anonymousId = BigInteger(digest, 16).mod(modulus).toString().padStart(12, '0')
                }
            }
            anonymousId
        }
        val account = UserAccountUtils.toLoginAccount(userInfo)
        val remoteAvatarUrl = userInfo?.avatarUrl
        // Points come from the prefs singleton, not from userInfo.
        val pointAmount = (UserPrefs.lazyPrefs.value as UserPrefs).getIntegral()

        val showLogin = !isLoggedIn
        // The banner and crown use the raw VIP flag, not membershipState, so they do not depend on
        // login.
        val showVipBanner = !isVipUser

        // A logged-in user without a display name gets a fallback label; a guest gets the
        // not-logged-in label.
        mViewBinding.tvUserName.text = when {
            isLoggedIn && account.displayName.isNotBlank() -> account.displayName
            isLoggedIn -> getString3(R.string.str_mine_account_name_fallback)
            else -> getString3(R.string.str_mine_not_login)
        }
        mViewBinding.tvUserId.text = getFormattedString(R.string.str_mine_id, userId)
        mViewBinding.tvPoints.text = NumberFormatUtils.format(pointAmount)

        mViewBinding.tvLogin.isVisible = showLogin
        mViewBinding.ivAccountArrow.isVisible = isLoggedIn
        mViewBinding.vipBanner.isVisible = showVipBanner
        mViewBinding.ivCrown.isVisible = isVipUser

        // 会员头像除头像框外，其余 UI 与普通头像保持一致。
        mViewBinding.ivAvatar.apply {
            // The non-VIP branch only resets the width. The previous stroke color stays but is not
            // drawn at zero width.
            if (isVipUser) {
                strokeWidth = resources.getDimension(R.dimen.dp_2)
                strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_fedb5c))
            } else {
                strokeWidth = 0f
            }
        }
        // A missing or blank URL shows the bundled logo directly. Otherwise Glide loads the image
        // center-cropped and shows the same logo on error.
        if (remoteAvatarUrl.isNullOrBlank()) {
            mViewBinding.ivAvatar.setImageResource(R.drawable.app_logo)
        } else {
            Glide.with(mViewBinding.ivAvatar)
                .load(remoteAvatarUrl)
                .centerCrop()
                .error(R.drawable.app_logo)
                .into(mViewBinding.ivAvatar)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshUi()
        // The badge shows until the k_web_badge_read preference is stored as true; it also shows
        // when the key is absent.
        mViewBinding.tvSettingBadge.isVisible = !(UserPrefs.lazyPrefs.value as UserPrefs).getBoolean("k_web_badge_read", false)
        // Asset list pages may sit directly under this fragment or one level deeper inside a
        // sub-tab fragment, and both kinds are reloaded.
        fragment.childFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is UserAssetListFragment -> {
                    val adapter = fragment.getAssetAdapter()
                    val viewModel = adapter.listViewModel
                    // A page whose load job is still active is skipped so no second load starts on
                    // top of it. return@forEach just moves on to the next child fragment.
                    if (viewModel.loadJob?.isActive == true) return@forEach
                    viewModel.load(LoadMode.SYNC)
                }

                is UserAssetSubTabFragment -> {
                    fragment.childFragmentManager.fragments
                        .filterIsInstance<UserAssetListFragment>()
                        .forEach {
                            val adapter = it.getAssetAdapter()
                            val viewModel = adapter.listViewModel
                            // Here return@forEach leaves only the inner lambda, skipping just this
                            // nested list.
                            if (viewModel.loadJob?.isActive == true) return@forEach
                            viewModel.load(LoadMode.SYNC)
                        }
                }
            }
        }
    }

    companion object {
        /**
         * Every guest path on this screen goes through here, tagging the login request with the
         * my_page source.
         */
        fun postLoginEvent() {
            EventBusHolder.getDefault().post(EventMsg(15, LoginEvent("my_page")))
        }
        /**
         * requireContext throws if the fragment is not attached at click time.
         */
        fun openAccountOrLogin(fragment: MineFragment2) {
            if (UserSessionManager.isLoggedIn()) {
                UserAccountActivity.start(fragment.fragment.requireContext())
            } else {
                postLoginEvent()
            }
        }
    }
}
