package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.carryvideo.product.*
import com.solrodor.kmzs.business.carryvideo.script.CarryVideoScriptFragment
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.talmevan.kitcommon.base.BaseFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.business.carryvideo.talent.*
import org.junit.Assert.*
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.*

/** Digital-human talents (数字人) of the commerce video page: made by AI, polled to done, managed; and the hot-video replica's script. */
@RunWith(RobolectricTestRunner::class)
class CarryTalentTest : AppTestBase() {
    private var user = 0L
    private var cost = 0L
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    @After fun closeMain() = controller.pause().stop().destroy().let { }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    private fun click(v: Any?) = (v as View).tap().also { idle() }
    private fun tap(start: View): Boolean = if (start.hasOnClickListeners()) click(start)
        else tap((start.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() } ?: p })
    /** Hands [from]'s result to [to], which started it with [open]. */
    private fun back(from: Activity, to: Activity, open: Intent?) = shadowOf(to).receiveResult(open, shadowOf(from).resultCode, shadowOf(from).resultIntent).also { idle() }
    private fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
    private inline fun <reified F : Fragment, P> pageOf(a: FragmentActivity): P {
        waitFor { all(a.supportFragmentManager.fragments).any { it is F } }
        @Suppress("UNCHECKED_CAST") return (all(a.supportFragmentManager.fragments).first { it is F } as BaseFragment).fragmentView as P
    }

    /** A VIP seller on the home tab; [open] taps the feature there and gives the intent it started: the product step of its page. */
    private fun openFromHome(open: (RecyclerView) -> Intent?): Pair<CarryVideoActivity, CarryVideoProductPresenter> {
        giveConsent()
        user = server.addUser("seller").also { server.state.requireUser(it).newUserRewardClaimed = true }
        server.setPoints(user, 1000).also { server.setVip(user, true) }
        signIn(user).also { runBlocking { UserSessionManager.syncIntegral() } }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { main = it.get() }
        waitFor { Screen.texts(main).contains("图生视频") }
        while (shadowOf(main).nextStartedActivity != null) Unit
        val page = Robolectric.buildActivity(CarryVideoActivity::class.java, open(((main.supportFragmentManager.findFragmentByTag("f0") as BaseFragment)
            .fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView())).setup().get().also { idle() }
        return page to pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(page)
    }
    /** The first home card (scrolled to) that holds a view matching [match]. */
    private fun card(list: RecyclerView, match: (View) -> Boolean) = (0 until list.adapter!!.itemCount).firstNotNullOf { p ->
        list.scrollToPosition(p); idle()
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(match)
    }
    /** Home tab -> the video card's "view all" -> 带货视频. */
    private fun openCarryVideo() = openFromHome { list ->
        click(card(list) { find(it, "图生视频") != null && it.findViewById<View>(R.id.tvViewAll)?.isShown == true }.findViewById(R.id.tvViewAll))
        val tools = Robolectric.buildActivity(RecToolsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { Screen.texts(tools).contains("带货视频") }
        tap(find(tools.window.decorView, "带货视频")!!)
        shadowOf(tools).nextStartedActivity
    }
    /** Home tab -> the drama card's 爆款复刻 (a VIP feature): the hot-video replica. */
    private fun openHotReplica() = openFromHome { list ->
        tap(find(card(list) { find(it, "爆款复刻") != null }, "爆款复刻")!!)
        shadowOf(main).nextStartedActivity.also { assertEquals(CarryChannel.HOT_REPLICA.name, it?.getStringExtra(CarryVideoActivity.EXTRA_DEFAULT_CHANNEL)) }
    }

    /** The talent row's create card opens the create page. */
    private fun openCreate(page: CarryVideoActivity, presenter: CarryVideoProductPresenter): Pair<Intent, CarryVideoTalentCreateActivity> {
        waitFor { presenter.binding.rvTalents.childCount > 0 }
        click(presenter.binding.rvTalents.getChildAt(0))
        val open = shadowOf(page).nextStartedActivity
        assertEquals(CarryVideoTalentCreateActivity::class.java.name, open?.component?.className)
        return open to Robolectric.buildActivity(CarryVideoTalentCreateActivity::class.java, open).setup().get().also { idle() }
    }
    /** Its AI tab filled in and Generate tapped. */
    private fun createAiTalent(page: CarryVideoActivity, presenter: CarryVideoProductPresenter, name: String): CarryVideoTalentCreateActivity {
        val (open, create) = openCreate(page, presenter)
        val ai = pageOf<AiTalentCreateFragment, TalentAiFragment>(create)
        waitFor { ai.getPointCost() != null }.also { cost = ai.getPointCost()!! }
        (ai.binding.etName as EditText).setText(name)
        click(ai.binding.btnGenerate).also { waitFor { create.isFinishing } }
        return create.also { back(it, page, open) }
    }

    @Test
    fun anAiTalentIsMadeForItsPointsPolledToDoneSelectedAndManaged() {
        val (page, presenter) = openCarryVideo()
        val create = createAiTalent(page, presenter, "Lily")
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals(1000 - cost, server.state.requireUser(user).points)
        waitFor { presenter.scriptViewModel.selectedTalent?.isSuccess() == true }
        assertEquals("Lily", presenter.scriptViewModel.selectedTalent?.talentName)
        click(presenter.binding.tvManageTalent) // the manage page lists it and opens the create page
        val open = shadowOf(page).nextStartedActivity
        assertEquals(CarryVideoTalentManageActivity::class.java.name, open?.component?.className)
        val manage = Robolectric.buildActivity(CarryVideoTalentManageActivity::class.java, open).setup().get()
        waitFor { manage.findViewById<RecyclerView>(R.id.recycler).childCount > 0 }
        assertTrue(Screen.texts(manage).contains("Lily"))
        Screen.draw(manage, "carry-talent-manage")
        click(manage.findViewById(R.id.tv_new))
        assertEquals(CarryVideoTalentCreateActivity::class.java.name, shadowOf(manage).nextStartedActivity?.component?.className)
    }

    @Test
    fun aRealPhotoPassesTheFaceAuditAndBecomesATalent() {
        val (page, presenter) = openCarryVideo()
        val (open, create) = openCreate(page, presenter)
        click(create.findViewById(R.id.tabReal))
        val real = pageOf<RealTalentCreateFragment, TalentRealNameFragment>(create).also { Screen.draw(create, "carry-real-photo") }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        click(real.binding.layoutUpload)
        assertEquals(MediaPickerActivity::class.java.name, shadowOf(create).nextStartedActivity?.component?.className)
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "face.jpg").also { ImageIO.write(BufferedImage(64, 80, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        MediaPickerLauncher.pickCallback!!.onListReceived(arrayListOf(ImageMedia().apply { path = photo.path })) // the picker's answer
        val toCrop = shadowOf(create).also { c -> waitFor { c.peekNextStartedActivity() != null } }.nextStartedActivity
        val crop = Robolectric.buildActivity(CarryVideoCropActivity::class.java, toCrop).setup().get().also { idle() }
        click(crop.findViewById(R.id.iv_confirm)).also { back(crop, create, toCrop) }
        waitFor { real.photoPath.isNotBlank() } // uploaded, and the face audit passed: the photo shows
        assertTrue((real.binding.groupPhoto as View).isShown && real.photoPath.startsWith(server.baseUrl()))
        (real.binding.etName as EditText).setText("Mia")
        click(real.binding.ivCheckbox).also { click(real.binding.btnCreate) }
        waitFor { create.isFinishing }.also { back(create, page, open) }
        waitFor { presenter.scriptViewModel.selectedTalent?.talentName == "Mia" }.also { assertEquals("Mia", presenter.scriptViewModel.selectedTalent?.talentName) }
    }

    private fun importLink(presenter: CarryVideoProductPresenter, button: View, link: String) = click(button).let {
        (presenter.fragment.childFragmentManager.findFragmentByTag("CarryVideoLinkImportDialog") as CarryVideoLinkImportDialog).binding.also { it.etLink.setText(link) }
    }.let { click(it.btnConfirm) }

    @Test
    fun aHotVideosReplicaScriptIsWrittenFromItsReferenceAndRegenerated() {
        val (page, presenter) = openHotReplica()
        val vm = presenter.scriptViewModel
        importLink(presenter, presenter.binding.tvReferenceLinkImport, "https://video.example.com/v/7")
        waitFor { vm.hasVideoUrl && !presenter.referenceLoading }.also { assertTrue(vm.sourceVideoUrl!!.startsWith(server.baseUrl())) }
        importLink(presenter, presenter.binding.tvProductLinkImport, "https://shop.example.com/item/42")
        waitFor { !presenter.productLoading && vm.imageFiles.isNotEmpty() }
        Screen.draw(page, "carry-hot-replica-product")
        click(presenter.binding.btnNext)
        waitFor { vm.slotManager.items.isNotEmpty() && vm.slotManager.items.all { it.status == SlotStatus.READY } }
        val slot = vm.slotManager.items.single().also { assertTrue(it.rawOutput.contains("Product from shop.example.com")) }
        val first = slot.scriptId
        val script = pageOf<CarryVideoScriptFragment, unnamed.CarryVideoScriptFragment>(page)
        waitFor { script.binding.root.findViewById<View>(R.id.tvRegenerate)?.isShown == true }
        click(script.binding.root.findViewById(R.id.tvRegenerate))
        waitFor { slot.status == SlotStatus.READY && slot.scriptId != first }
        assertNotEquals(first, slot.scriptId)
        assertTrue(slot.rawOutput.contains("Product from shop.example.com"))
    }
}
