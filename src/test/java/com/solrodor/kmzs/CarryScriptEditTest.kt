package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoProductFragment
import com.solrodor.kmzs.business.carryvideo.script.CarryVideoScriptFragment
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.talmevan.kitcommon.base.BaseFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import unnamed.*

/** A timeline line edited on the commerce video's script page is written into the script and saved (FixYamlScriptCoroutine). */
@RunWith(RobolectricTestRunner::class)
class CarryScriptEditTest : AppTestBase() {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    private fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
    private inline fun <reified F : Fragment, P> pageOf(a: CarryVideoActivity): P {
        waitFor { all(a.supportFragmentManager.fragments).any { it is F } }
        @Suppress("UNCHECKED_CAST") return (all(a.supportFragmentManager.fragments).first { it is F } as BaseFragment).fragmentView as P
    }

    @Test fun anEditedTimelineLineIsWrittenIntoTheScriptAndSaved() {
        giveConsent()
        val user = server.addUser("seller").also { server.state.requireUser(it).newUserRewardClaimed = true }
        server.setPoints(user, 500).also { server.setVip(user, true) }
        signIn(user)
        runBlocking { UserSessionManager.syncIntegral() }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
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
        var tool = find(tools.window.decorView, "带货视频")!!
        while (!tool.hasOnClickListeners()) tool = (tool.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() } ?: p }
        tool.tap().also { idle() }
        val page = Robolectric.buildActivity(CarryVideoActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get().also { idle() }
        val presenter = pageOf<CarryVideoProductFragment, CarryVideoProductPresenter>(page)
        val vm = presenter.scriptViewModel.also { vm -> waitFor { vm.scriptOptions.isNotEmpty() } }
        presenter.binding.tvProductLinkImport.tap().also { idle() }
        (presenter.fragment.childFragmentManager.findFragmentByTag("CarryVideoLinkImportDialog") as CarryVideoLinkImportDialog).binding.run {
            etLink.setText("https://shop.example.com/item/42"); btnConfirm.tap().also { idle() } }
        waitFor { !presenter.productLoading }
        presenter.binding.btnNext.tap().also { idle() }
        waitFor { vm.slotManager.items.isNotEmpty() && vm.slotManager.items.all { it.status == SlotStatus.READY } }
        pageOf<CarryVideoScriptFragment, unnamed.CarryVideoScriptFragment>(page)
        val slot = vm.slotManager.getSelected()!!
        val timeline = lists(page.window.decorView).first { it.id == R.id.rvTimeline && it.isShown && it.childCount > 0 }
        val line = timeline.getChildAt(0).also { it.findViewById<View>(R.id.ivEdit).tap().also { idle() } }
        line.findViewById<EditText>(R.id.etEdit).setText("A \"new\" opening line")
        Screen.draw(page, "carry-script-edit")
        line.findViewById<View>(R.id.btnSave).tap().also { idle() }
        waitFor { slot.rawOutput.contains("\"A \\\"new\\\" opening line\"") }
        assertTrue(slot.scriptId.isNotBlank())
    }
    private fun lists(v: View): List<RecyclerView> =
        listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
}
