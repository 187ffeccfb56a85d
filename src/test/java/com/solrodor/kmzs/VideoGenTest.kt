package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import com.talmevan.kitcommon.base.BaseFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.*

/** The AI video tab (models, resolution, prompt; the batch polled to done, deleted, a refused one made again; the points check) and the home cards' tool lists. */
@RunWith(RobolectricTestRunner::class)
class VideoGenTest : AppTestBase() {
    private var user = 0L
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var page: GenVideoFragment2

    private fun openTab(points: Long, tab: Int = 2) {
        VideoConfigViewModel.modelCache = null // as in a fresh process: the chosen models live in a process-wide cache
        giveConsent()
        user = server.addUser("director")
        server.state.requireUser(user).newUserRewardClaimed = true
        server.setPoints(user, points)
        signIn(user)
        runBlocking { UserSessionManager.syncIntegral() } // the balance, which the login success refreshes (LoginEventListener)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { main = it.get() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.view.tap().also { idle() }
        if (tab == 2) page = (main.supportFragmentManager.findFragmentByTag("f2") as BaseFragment).fragmentView as GenVideoFragment2
        waitFor { VideoConfigViewModel.modelCache?.videoModels?.isNotEmpty() == true || tab != 2 && Screen.texts(main).contains("图生视频") }
        while (shadowOf(main).nextStartedActivity != null) Unit // the start-up subscribe offer (MainScreenTest)
    }

    @After // the main screen goes, and with it its collectors of app-wide flows
    fun closeMain() = controller.pause().stop().destroy().let { }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun <T : View> view(id: Int): T = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById(id)
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** Taps the shown view with [text] under [root]: the nearest ancestor that takes clicks, or a clickable sibling on the way. */
    private fun tap(root: View, text: String) {
        var v = find(root, text) ?: error("no '$text' on screen: " + Screen.texts(main))
        while (!v.hasOnClickListeners()) {
            val parent = v.parent as ViewGroup
            v = (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() } ?: parent
        }
        v.tap().also { idle() }
    }

    private fun submit(prompt: String) {
        view<EditText>(R.id.edInput).setText(prompt)
        view<View>(R.id.ivSubmit).tap().also { idle() }
    }

    private fun sessions() = page.sessionManager.sessions
    private fun waitDone() = repeat(3) { waitFor { sessions().firstOrNull()?.genImageEntries?.none { it.isProcessing() } == true } }
    private fun serverBatches() = runBlocking { ApiClient.service.apiService().getImageToVideoHistory(0, 10) }!!.result!!.data

    @Test
    fun generatesAVideoWithTheChosenModelsAndResolutionFollowsItToDoneAndDeletesIt() {
        openTab(1000)
        Screen.draw(main, "video-tab")
        // The arrow beside the chosen model in the title row (channelArea stays invisible once the models are in).
        view<View>(R.id.iv_arrow).tap().also { idle() }
        (ShadowDialog.getLatestDialog() as SelectVideoModelDialog).apply { Screen.draw(this, "video-model-dialog"); tap(binding.root, "Pro") }.dismiss()
        assertEquals(listOf("video-basic", "video-pro"), VideoConfigViewModel.modelCache!!.videoModels.map { it.model })
        view<View>(R.id.resolutionArea).tap().also { idle() }
        Screen.draw(main, "video-options")
        tap(view(R.id.resolutionList), "1080p")
        assertEquals("1080p", page.binding.tvResolution.text.toString())
        view<View>(R.id.bgMask).tap().also { idle() } // the dimmed page above the panel closes it
        submit("a lighthouse in a storm")
        waitDone()
        val content = sessions().single()
        assertEquals(listOf("SUCCESS", "SUCCESS"), content.genImageEntries.map { it.status })
        assertTrue(content.genImageEntries.all { it.videoUrl.endsWith(".mp4") && it.resolution == "1080p" })
        assertEquals(1000L - (10 + 30) * 2, server.state.requireUser(user).points)
        assertTrue(Screen.texts(main).contains("a lighthouse in a storm"))
        Screen.draw(main, "video-result")
        // The video opens in the detail page, its cover shown until the player has a frame.
        view<ViewGroup>(R.id.imageBox).getChildAt(0).findViewById<View>(R.id.image).tap().also { idle() }
        val open = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component!!.className == ImageDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, open).setup().get()
        waitFor { detail.findViewById<ImageView>(R.id.primaryView)?.drawable != null }
        assertTrue(Screen.texts(detail).contains("a lighthouse in a storm"))
        Screen.draw(detail, "video-detail")
        assertEquals(content.batchId.toString(), serverBatches().single().batchId)
        view<View>(R.id.delete).tap()
        (ShadowDialog.getLatestDialog() as ConfirmEditDialog).findViewById<View>(R.id.tvConfirm)!!.tap()
        waitFor { sessions().isEmpty() }.also { assertTrue(sessions().isEmpty() && serverBatches().isEmpty()) }
    }

    @Test
    fun aBatchTheServerRefusedIsMadeAgain() {
        openTab(1000)
        server.setPoints(user, 3) // spent elsewhere: the app still shows 1000
        submit("a fox in the snow")
        val content = waitFor { sessions().firstOrNull()?.isProcessing() == false }.let { sessions().single() }
        assertEquals(listOf("FAILED") to 0L, content.genImageEntries.map { it.status } to content.batchId)
        server.setPoints(user, 1000)
        view<View>(R.id.tvGenAgain).tap()
        waitDone()
        assertEquals(listOf("SUCCESS"), content.genImageEntries.map { it.status })
        assertTrue(content.batchId > 0 && server.state.requireUser(user).points == 990L)
    }

    @Test
    fun aUserShortOfPointsIsOfferedTheSubscriptionAndNothingIsMade() {
        openTab(5)
        submit("a lighthouse in a storm")
        val next = waitFor { false }.let { shadowOf(main).nextStartedActivity }
        assertEquals(SubscribeActivity::class.java.name to "AIvideos", next.component!!.className to next.getStringExtra("source"))
        assertTrue(sessions().isEmpty() && server.state.requireUser(user).points == 5L)
    }

    /** Opens the tool list behind "view all" of the home card showing [item]. */
    private fun openToolList(item: String): Activity {
        val list = ((main.supportFragmentManager.findFragmentByTag("f0") as BaseFragment).fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView()
        val card = (0 until list.adapter!!.itemCount).firstNotNullOf { p ->
            list.scrollToPosition(p); idle()
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, item) != null && it.findViewById<View>(R.id.tvViewAll)?.isShown == true }
        }
        card.findViewById<View>(R.id.tvViewAll).tap().also { idle() }
        val open = shadowOf(main).nextStartedActivity.also { assertEquals(RecToolsListActivity::class.java.name, it.component!!.className) }
        return Robolectric.buildActivity(RecToolsListActivity::class.java, open).setup().get().also { waitFor { Screen.texts(it).contains(item) } }
    }

    @Test
    fun theHomeVideoCardsViewAllListsItsToolsAndATapOpensOne() {
        openTab(1000, tab = 0)
        val tools = openToolList("图生视频")
        assertTrue(Screen.texts(tools).containsAll(listOf("视频生成", "图生视频", "带货视频")))
        tap(tools.window.decorView, "带货视频")
        assertEquals(CarryVideoActivity::class.java.name, shadowOf(tools).nextStartedActivity.component!!.className)
        tap(tools.window.decorView, "图生视频")
        assertEquals(2, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun theRecommendAndImageCardsViewAllListTheirTools() {
        openTab(1000, tab = 0)
        assertTrue(Screen.texts(openToolList("创意写作").also { idle(); Screen.draw(it, "tools-recommend") }).containsAll(listOf("翻译", "拍照解题")))
        assertTrue(Screen.texts(openToolList("文生图").also { idle(); Screen.draw(it, "tools-image") }).contains("一句话出图"))
    }
}
