package com.solrodor.kmzs

import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.AppUserInfo
import com.callaren.phonelogin.data.LoginResultBean
import com.norronia.report.sdk.XHLifecycleProvider
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer
import unnamed.AppSdkInitializer
import unnamed.BannerPagerAdapter2
import unnamed.ChatSessionData
import unnamed.ClawAgentManager
import unnamed.HomeFragment2
import unnamed.HomePreFragment
import unnamed.KvStore
import unnamed.ServerHosts
import unnamed.SettingsInitializer
import unnamed.UserDbManager
import unnamed.UserPrefs
import unnamed.UserSessionManager

/** Starts the stand-in server once and points every host of the app at it before the app starts. */
abstract class AppTestBase {
    companion object {
        val server: StubServer by lazy {
            StubServer().apply {
                start()
                System.setProperty(ServerHosts.SERVER, baseUrl())
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Activities get a display, as on a device (login prompts measure the screen).
            System.setProperty("robolectric.createActivityContexts", "true")
            server
        }
    }

    /** The manifest's report-SDK provider: a device creates it with the Application as its context before the app starts; Robolectric doesn't. */
    protected fun startReportProvider() {
        val app = RuntimeEnvironment.getApplication()
        XHLifecycleProvider().attachInfo(app, ProviderInfo().apply { authority = app.packageName + ".XHLifecycleProvider" })
    }

    /** A run after the privacy consent: App.onCreate finds it stored and starts the SDKs. */
    protected fun giveConsent() {
        KvStore.getInstance().putBoolean("key_is_agree_privacy", true)
        startReportProvider()
        AppSdkInitializer.getInstance().initSdks()
    }

    /** Signs [userId] in as the app's login success does: the login result stored (tokens), its user info kept, then the profile fetched from /api/v1/user/me. */
    protected fun signIn(userId: Long) {
        val result = LoginResultBean().apply {
            accessToken = server.issueToken(userId)
            accessExpireAt = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L
            userInfo = AppUserInfo().apply { id = userId }
        }
        PhoneLoginHelper.saveLoginResult(result)
        UserPrefs.getInstance().setUserInfo(result.userInfo)
        runBlocking { UserSessionManager.fetchUserInfo() }
    }

    /** Signs a new user [name] in, then opens the AI chat from the home tab's input box as the user does. */
    protected fun openHomeChat(name: String): HomeChatActivity {
        giveConsent()
        signIn(server.addUser(name))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { main.findViewById<View>(R.id.tvInput) != null }
        main.findViewById<View>(R.id.tvInput).tap()
        var next = shadowOf(main).nextStartedActivity
        while (next != null && next.component?.className != HomeChatActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        assertEquals(HomeChatActivity::class.java.name, next!!.component!!.className)
        val chat = Robolectric.buildActivity(HomeChatActivity::class.java, next).setup().get()
        waitFor { coordinator(chat).sessions.isNotEmpty() }
        return chat
    }

    /** User [userId], made a premium member with the `claw` gray flag on (from test code), has the create screen make the agent; returns the workbench that screen then opens. */
    protected fun openClawWorkbench(userId: Long): ActivityController<ClawWorkbenchActivity> {
        giveConsent()
        server.setVip(userId, true, 2)
        server.setGray("claw", true)
        signIn(userId)
        ClawAgentManager.switchUid(UserDbManager.currentUid())
        runBlocking { SettingsInitializer.initialize() }
        val create = Robolectric.buildActivity(ClawCreateActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (!create.isFinishing && System.currentTimeMillis() < end) waitFor { create.isFinishing }
        val started = shadowOf(create).nextStartedActivity
        assertEquals(ClawWorkbenchActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(ClawWorkbenchActivity::class.java, started).setup()
    }

    /** User [userId], with 100 points and online, opens the home tab and taps the "一键生成PPT" banner; [before] runs once signed in. */
    protected fun openSlidesFromBanner(userId: Long, before: () -> Unit = {}): SlidesHostActivity {
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        giveConsent()
        server.state.requireUser(userId).newUserRewardClaimed = true // a returning user, past the new-user points
        server.setPoints(userId, 100)
        signIn(userId)
        runBlocking { UserSessionManager.syncIntegral() }
        before()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        waitFor { UserPrefs.getInstance().getIntegral() == "100" }
        val list = ((main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView()
        // The banner row's pager: the user swipes to the "一键生成PPT" picture and taps it.
        var pager: ViewPager2? = null
        waitFor {
            (0 until (list.adapter?.itemCount ?: 0)).any { position ->
                list.scrollToPosition(position).also { idle() }
                pager = list.findViewById<ViewPager2>(R.id.vpBanner)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }
                pager != null
            }
        }
        pager!!.setCurrentItem((pager!!.adapter as BannerPagerAdapter2).items.indexOfFirst { it.targetSubType == "ai_ppt_v2" }, false).also { idle() }
        (pager!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager!!.currentItem)!!.itemView.tap().also { idle() }
        var next = shadowOf(main).nextStartedActivity
        while (next != null && next.component?.className != SlidesHostActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(SlidesHostActivity::class.java, next!!).setup().get()
    }

    /** The chat page's fragment. */
    protected fun home(chat: HomeChatActivity) = chat.supportFragmentManager.findFragmentById(R.id.chatFragmentContainer) as HomeFragment

    /** The chat page's session coordinator, holding each chosen model's column. */
    protected fun coordinator(chat: HomeChatActivity): ChatSessionData =
        (home(chat).createContent() as HomeFragment2).homeChatViewModel.sessionCoordinator

    /**
     * Picks image-to-video on the video tab [page]: the option row opens the option panel, a moment
     * passes while it settles, then its 图生视频, and the dimmed page above the panel closes it. The
     * tab then shows no attach control for a first photo: ivChoiceFile stays GONE there
     * (mIsShowAddFileIcon is never set) and the picture row's add cell only follows an attached file
     * (its adapter has no showEmptyItem), so the tests click ivChoiceFile directly.
     */
    protected fun pickImageToVideo(page: View) {
        page.findViewById<View>(R.id.funArea).tap()
        SystemClock.sleep(600)
        page.findViewById<View>(R.id.funPic).tap()
        page.findViewById<View>(R.id.bgMask).tap()
        waitFor { page.findViewById<View>(R.id.funPic).isSelected }
    }

    /**
     * Lets the main looper and the app's background work run until [done] holds (at most 10 s of the
     * looper's time); on a busy machine the background threads then get up to 10 s more of real time,
     * with the main looper running what they post but its clock held.
     */
    protected fun waitFor(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * The view that [find] gives once it has been the same shown view for a second: a list that lays out
     * or binds its rows again when a load ends replaces the row under a finger's tap.
     */
    protected fun settled(find: () -> View?): View {
        var seen: View? = null
        var since = 0L
        waitFor {
            val now = find()?.takeIf { it.isShown }
            if (now == null || now !== seen) since = System.currentTimeMillis()
            seen = now
            now != null && System.currentTimeMillis() - since >= 1000
        }
        return seen!!
    }

    /** Screens earlier tests left alive stay on the process-wide event bus and would hear this test's events (e.g. a login prompt). */
    @Before
    fun leaveEventBus() {
        val bus = EventBus.getDefault()
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
        subscribers.keys.toList().forEach { bus.unregister(it) }
        bus.removeAllStickyEvents()
    }


    /** Each test starts on a first run, signed out: the consent, the guide flag and the session live in process-wide stores. */
    @After
    fun forgetConsent() {
        if (UserSessionManager.isLoggedIn()) UserSessionManager.logout()
        KvStore.getInstance().remove("key_is_agree_privacy")
        KvStore.getInstance().remove("key_is_show_guide")
    }
}
