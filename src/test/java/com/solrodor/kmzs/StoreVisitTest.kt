package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoProductFragment
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.storevisit.StoreVisitActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import com.solrodor.kmzs.business.carryvideo.script.CarryVideoScriptFragment
import com.solrodor.kmzs.business.carryvideo.confirm.CarryVideoConfirmFragment
import com.talmevan.kitcommon.base.BaseFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.*

/** The store-visit video (探店视频, JOBS 32) from the home video card's tool list: store type kept by the server, store photo uploaded, records link. */
@RunWith(RobolectricTestRunner::class)
class StoreVisitTest : AppTestBase() {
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
    private inline fun <reified F : Fragment, P> pageOf(a: FragmentActivity): P {
        waitFor { all(a.supportFragmentManager.fragments).any { it is F } }
        @Suppress("UNCHECKED_CAST") return (all(a.supportFragmentManager.fragments).first { it is F } as BaseFragment).fragmentView as P
    }

    /** Home tab -> the video card's "view all" -> 探店视频: the store-visit page, as the user reaches it. */
    private fun openStoreVisit(points: Long, vip: Boolean = false): StoreVisitActivity {
        giveConsent()
        user = server.addUser("owner").also { server.state.requireUser(it).newUserRewardClaimed = true }
        server.setPoints(user, points).also { server.setVip(user, vip) }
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
        waitFor { layout(tools); find(tools.window.decorView, "探店视频") != null } // the list lays out its second row
        Screen.draw(tools, "video-tools")
        tap(tools.window.decorView, "探店视频")
        return Robolectric.buildActivity(StoreVisitActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get().also { idle() }
    }

    private fun layout(a: android.app.Activity) = a.window.decorView.let { d ->
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); d.layout(0, 0, 1080, 1920); idle()
    }

    /** The upload area's album choice: the picked photo of the store is uploaded through the server's presigned URL. */
    private fun uploadPhoto(page: StoreVisitActivity, presenter: CarryVideoProductPresenter) {
        presenter.binding.llUploadEmpty.tap()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        presenter.popupWindow!!.contentView.findViewById<View>(R.id.tvPhoto).tap()
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK to "image/*", pick.intent.action to pick.intent.type)
        val photo = java.io.File(page.cacheDir, "store.jpg").apply { outputStream().use { android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) } }
        shadowOf(page).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        waitFor { presenter.scriptViewModel.imageFiles.singleOrNull()?.status == 1 }
    }

    @Test
    fun aStoreTypeIsPickedAndNextWaitsForAStorePhoto() {
        val page = openStoreVisit(1000)
        val presenter = pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(page)
        waitFor { presenter.typeAdapter.itemCount == 2 }
        Screen.draw(page, "store-visit")
        val rv = presenter.binding.rvVideoTypes
        assertEquals("restaurant", presenter.scriptViewModel.selectedScriptOption?.typeCode) // the first type to start with
        assertFalse(presenter.binding.btnNext.isEnabled) // no store photo yet
        rv.scrollToPosition(1); idle()
        val salon = rv.findViewHolderForAdapterPosition(1)!!.itemView
        salon.findViewById<View>(R.id.typeCover).tap()
        assertEquals("salon", presenter.scriptViewModel.selectedScriptOption?.typeCode)
        uploadPhoto(page, presenter)
        assertTrue(presenter.scriptViewModel.imageFiles.single().presignUrl.startsWith(server.baseUrl()))
        assertTrue(presenter.binding.btnNext.isEnabled) // a store photo and a picked type are all Next needs
        tap(page.window.decorView, "探店记录") // the toolbar's records link opens the records in store-visit mode
        assertEquals(CarryChannel.STORE_VISIT.name, shadowOf(page).nextStartedActivity.getStringExtra(CarryVideoRecordActivity.EXTRA_DEFAULT_CHANNEL))
        // The server keeps the pick: the page opened again starts on Salon.
        page.finish(); idle()
        val again = Robolectric.buildActivity(StoreVisitActivity::class.java, Intent(page, StoreVisitActivity::class.java)).setup().get()
        val next = pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(again)
        waitFor { next.scriptViewModel.selectedScriptOption?.typeCode == "salon" }
        assertEquals("salon", next.scriptViewModel.selectedScriptOption?.typeCode)
    }

    @Test
    fun aStorePhotoBecomesAScriptAndItsVideoIsGeneratedAndPolledToDone() {
        val page = openStoreVisit(1000, vip = true)
        val presenter = pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(page)
        val vm = presenter.scriptViewModel.also { vm -> waitFor { vm.scriptOptions.isNotEmpty() } }
        uploadPhoto(page, presenter)
        assertTrue(presenter.binding.btnNext.isEnabled) // a store photo and a store type are all Next needs
        presenter.binding.btnNext.tap()
        waitFor { vm.slotManager.items.isNotEmpty() && vm.slotManager.items.all { it.status == SlotStatus.READY } }
        assertEquals("restaurant", vm.slotManager.items.single().typeCode) // streamed from the store-visit script endpoint
        val script = pageOf<CarryVideoScriptFragment, unnamed.CarryVideoScriptFragment>(page)
        script.binding.btnNext.tap()
        val confirm = pageOf<CarryVideoConfirmFragment, unnamed.CarryVideoConfirmFragment>(page)
        waitFor { vm.selectedModel != null && vm.estimatedPoints > 0 }
        confirm.binding.btnGenerate.tap()
        waitFor { shadowOf(page).peekNextStartedActivity()?.component?.className == CarryVideoRecordActivity::class.java.name }
        assertEquals(1000 - vm.estimatedPoints, server.state.requireUser(user).points)
        val records = Robolectric.buildActivity(CarryVideoRecordActivity::class.java, shadowOf(page).nextStartedActivity).setup().get().also { idle() }
        val list = pageOf<CarryVideoRecordListFragment, CarryVideoRecordListPresenter>(records)
        waitFor { list.records.isNotEmpty() && list.records.all { it.status == "SUCCESS" } } // its status polled to done
        assertEquals(listOf("SUCCESS"), list.records.map { it.status })
    }
}
