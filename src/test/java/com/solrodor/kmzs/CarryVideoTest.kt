package com.solrodor.kmzs

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoProductFragment
import com.solrodor.kmzs.business.carryvideo.script.CarryVideoScriptFragment
import com.solrodor.kmzs.business.carryvideo.confirm.CarryVideoConfirmFragment
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import com.solrodor.kmzs.business.carryvideo.preview.CarryVideoPlayerActivity
import com.solrodor.kmzs.business.generate.image.detail.frag.VideoDetailFragment
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.talmevan.kitcommon.base.BaseFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import unnamed.*

/** The commerce video wizard (带货视频) from the home video card's tool list: link parse, script stream, generate, poll, records, preview. */
@RunWith(RobolectricTestRunner::class)
class CarryVideoTest : AppTestBase() {
    private var user = 0L
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    @After fun closeMain() = controller.pause().stop().destroy().let { }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    private fun tap(root: View, text: String) {
        var v = find(root, text) ?: error("no '$text' on screen: " + Screen.texts(main))
        while (!v.hasOnClickListeners()) v = (v.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() } ?: p }
        v.tap().also { idle() }
    }
    private fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
    private fun fragments(f: FragmentActivity) = all(f.supportFragmentManager.fragments)
    /** The page of the first fragment of type [F] on [a], once it is there. */
    private inline fun <reified F : Fragment, P> pageOf(a: FragmentActivity): P {
        waitFor { fragments(a).any { it is F } }
        @Suppress("UNCHECKED_CAST") return (fragments(a).first { it is F } as BaseFragment).fragmentView as P
    }
    /** Home tab -> the video card's "view all" -> 带货视频: the commerce video page, as the user reaches it. */
    private fun openCarryVideo(points: Long): CarryVideoActivity {
        giveConsent()
        user = server.addUser("seller").also { server.state.requireUser(it).newUserRewardClaimed = true }
        server.setPoints(user, points).also { server.setVip(user, true) } // a user who is not VIP and has no free use left is sent to the subscribe page
        signIn(user)
        runBlocking { UserSessionManager.syncIntegral() }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { main = it.get() }
        waitFor { Screen.texts(main).contains("图生视频") }
        while (shadowOf(main).nextStartedActivity != null) Unit
        val list = ((main.supportFragmentManager.findFragmentByTag("f0") as BaseFragment).fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView()
        val card = (0 until list.adapter!!.itemCount).firstNotNullOf { p ->
            list.scrollToPosition(p); idle()
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, "图生视频") != null && it.findViewById<View>(R.id.tvViewAll)?.isShown == true }
        }
        card.findViewById<View>(R.id.tvViewAll).tap().also { idle() }
        val tools = Robolectric.buildActivity(RecToolsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { Screen.texts(tools).contains("带货视频") }
        tap(tools.window.decorView, "带货视频")
        return Robolectric.buildActivity(CarryVideoActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get().also { idle() }
    }

    /** The product step: a link imported, parsed into images and a selling point; then Next streams the script in. */
    private fun writeScript(page: CarryVideoActivity, batch: Boolean = false): unnamed.CarryVideoScriptFragment {
        val presenter = pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(page)
        val vm = presenter.scriptViewModel.also { vm -> waitFor { vm.scriptOptions.isNotEmpty() } }
        presenter.binding.tvProductLinkImport.tap().also { idle() }
        val dialog = presenter.fragment.childFragmentManager.findFragmentByTag("CarryVideoLinkImportDialog") as CarryVideoLinkImportDialog
        dialog.binding.etLink.setText("https://shop.example.com/item/42")
        Screen.draw(dialog.requireDialog(), "carry-link-import")
        dialog.binding.btnConfirm.tap().also { idle() }
        waitFor { !presenter.productLoading }
        assertEquals(2, vm.imageFiles.count { it.presignUrl.startsWith(server.baseUrl()) && it.fromLinkImport })
        assertEquals("Product from shop.example.com", presenter.binding.etSellingPoint.text.toString())
        Screen.draw(page, "carry-product")
        if (batch) { // batch on, then the first type's cover adds a second script
            presenter.binding.switchBatch.tap().also { idle() }
            presenter.binding.rvVideoTypes.getChildAt(0).findViewById<View>(R.id.typeCover).tap().also { idle() }
        }
        presenter.binding.btnNext.tap().also { idle() }
        waitFor { vm.slotManager.items.isNotEmpty() && vm.slotManager.items.all { it.status == SlotStatus.READY } }
        return pageOf<CarryVideoScriptFragment, unnamed.CarryVideoScriptFragment>(page).also { Screen.draw(page, "carry-script") }
    }

    /** The script step's Next opens the confirm step, where Generate is tapped once the price is known. */
    private fun generate(page: CarryVideoActivity, script: unnamed.CarryVideoScriptFragment): unnamed.CarryVideoConfirmFragment {
        script.binding.btnNext.tap().also { idle() }
        return pageOf<CarryVideoConfirmFragment, unnamed.CarryVideoConfirmFragment>(page).also { confirm ->
            waitFor { script.scriptViewModel.selectedModel != null && script.scriptViewModel.estimatedPoints > 0 }
            Screen.draw(page, "carry-confirm")
            confirm.binding.btnGenerate.tap().also { idle() }
        }
    }

    /** The videos ordered (their price charged by the server): the records page opens. */
    private fun orderVideos(page: CarryVideoActivity, script: unnamed.CarryVideoScriptFragment): CarryVideoRecordActivity {
        generate(page, script)
        waitFor { shadowOf(page).peekNextStartedActivity()?.component?.className == CarryVideoRecordActivity::class.java.name }
        assertEquals(1000 - script.scriptViewModel.estimatedPoints, server.state.requireUser(user).points)
        return Robolectric.buildActivity(CarryVideoRecordActivity::class.java, shadowOf(page).nextStartedActivity).setup().get().also { idle() }
    }

    @Test
    fun aProductLinkBecomesAScriptAndItsVideoIsGeneratedAndPolledToDone() {
        val page = openCarryVideo(1000)
        val script = writeScript(page)
        val slot = script.scriptViewModel.slotManager.items.first() // its script streamed in, read into one segment per 5 s
        assertEquals(script.scriptViewModel.videoDuration / 5, VideoScriptViewModel.filterNonRequirementBlocks(slot).size)
        assertEquals("Meet Product from shop.example.com.", slot.blocks.first { it.blockType == "timeline" }.items.first().content)
        val list = pageOf<CarryVideoRecordListFragment, CarryVideoRecordListPresenter>(orderVideos(page, script))
        waitFor { list.records.isNotEmpty() && list.records.all { it.status == "SUCCESS" } }
        assertEquals(listOf("SUCCESS"), list.records.map { it.status })
        assertTrue(list.records.single().videoUrl!!.startsWith(server.baseUrl()))
    }

    @Test
    fun twoBatchScriptsGetLabelledTabsWithTheShownOneBold() {
        val script = writeScript(openCarryVideo(1000), batch = true)
        val slots = script.scriptViewModel.slotManager.items
        assertEquals(2, slots.size)
        val tabs = (0 until script.binding.scriptTab.tabCount).map { script.binding.scriptTab.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTab) }
        assertEquals(slots.mapIndexed { i, slot -> "脚本${i + 1} ${slot.name}" }, tabs.map { it.text.toString() })
        assertEquals(tabs.indices.map { it == script.binding.scriptPager.currentItem }, tabs.map { (it.typeface?.style ?: 0) and Typeface.BOLD != 0 })
    }

    @Test
    fun aFinishedVideoOpensFromItsRecordAndPlays() {
        val page = openCarryVideo(1000)
        val records = orderVideos(page, writeScript(page))
        val list = pageOf<CarryVideoRecordListFragment, CarryVideoRecordListPresenter>(records)
        waitFor { list.records.isNotEmpty() && list.records.all { it.status == "SUCCESS" } }
        waitFor { list.binding.recycler.childCount > 0 }
        Screen.draw(records, "carry-records")
        list.binding.recycler.getChildAt(0).tap().also { idle() }
        val open = shadowOf(records).nextStartedActivity
        assertEquals(CarryVideoPlayerActivity::class.java.name, open?.component?.className)
        val player = Robolectric.buildActivity(CarryVideoPlayerActivity::class.java, open).setup().get()
        val exo = pageOf<VideoDetailFragment, VideoDetailFragment2>(player).player!!
        assertEquals(list.records.single().videoUrl, exo.currentMediaItem?.localConfiguration?.uri.toString())
        waitFor { exo.playWhenReady }.also { assertTrue(exo.playWhenReady) }
    }

    @Test
    fun aSellerShortOfPointsIsOfferedPointsAndNoVideoIsOrdered() {
        val page = openCarryVideo(5)
        val confirm = generate(page, writeScript(page))
        assertTrue(confirm.fragment.childFragmentManager.findFragmentByTag("PointInsufficientDialog") != null)
        assertEquals(5L, server.state.requireUser(user).points)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun textThatIsNoLinkIsRefusedWithTheServersCode() {
        val presenter = pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(openCarryVideo(1000))
        presenter.binding.tvProductLinkImport.tap().also { idle() }
        val dialog = presenter.fragment.childFragmentManager.findFragmentByTag("CarryVideoLinkImportDialog") as CarryVideoLinkImportDialog
        dialog.binding.etLink.setText("a red teapot")
        dialog.binding.btnConfirm.tap().also { idle() }
        // 9521, an invalid link, as LinkUtils names it: its message, no images
        val message = presenter.fragment.getString(R.string.biz_error_9521)
        waitFor { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertFalse(presenter.productLoading)
        assertTrue(presenter.scriptViewModel.imageFiles.none { it.fromLinkImport })
    }
}
