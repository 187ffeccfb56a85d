package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ClawAutomationCreateBody
import com.solrodor.kmzs.bean.ClawAutomationScheduleBean
import com.solrodor.kmzs.business.claw.ClawAutomationActivity
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawSettingsActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ClawRoutes
import unnamed.ChannelBindManager
import unnamed.ClawAgentManager
import unnamed.ClawSettingsActivity2
import unnamed.ConfirmDialog
import unnamed.NetworkInterceptorConfig
import unnamed.Platform
import unnamed.ProfileViewModel
import unnamed.SettingsInitializer
import unnamed.UserDbManager

/** The claw agent's automations, settings and channels, reached from the workbench's "more" menu once the agent is created. */
@RunWith(RobolectricTestRunner::class)
class ClawAutomationTest : AppTestBase() {
    private var userId = 0L

    @After
    fun flagOff() {
        server.setGray("claw", false)
        runBlocking { SettingsInitializer.initialize() }
        ClawAgentManager.switchUid("")
    }

    /** [waitFor] that fails the test when [done] never holds; [seconds] of wall clock for the agent's provisioning. */
    private fun until(seconds: Int = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        do waitFor(done) while (!done() && System.currentTimeMillis() < end)
        assertTrue(done())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the 500 ms tap debounce

    private fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).tap().also { idle() }

    /** Taps [item] of the menu just opened. */
    private fun popup(item: Int) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(item).tap().also { idle() }

    private fun confirm() = (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tvConfirm)!!.tap()

    /** A premium user with the `claw` flag whose agent the create screen made; taps [item] of the workbench's "more" menu. */
    private fun fromWorkbenchMenu(item: Int): Intent {
        userId = server.addUser("claw")
        val bench = openClawWorkbench(userId).get()
        tap(bench, R.id.ivMore)
        popup(item)
        return shadowOf(bench).nextStartedActivity
    }

    /** The settings, once they have read the member's quota (which offers their rows). */
    private fun settings(): ClawSettingsActivity {
        val started = fromWorkbenchMenu(R.id.llSettings)
        assertEquals(ClawSettingsActivity::class.java.name, started.component!!.className)
        val settings = Robolectric.buildActivity(ClawSettingsActivity::class.java, started).setup().get()
        until { ((settings.pageTask as ClawSettingsActivity2).viewModel as ProfileViewModel).configFlow.value }
        return settings
    }

    @Test
    fun anAutomationIsCreatedEditedSwitchedRunAndDeleted() {
        val started = fromWorkbenchMenu(R.id.llScheduledTask)
        assertEquals(ClawAutomationActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(ClawAutomationActivity::class.java, started).setup().get()
        until { screen.findViewById<View>(R.id.llEmpty).isShown }
        val list = screen.findViewById<RecyclerView>(R.id.rvTasks)
        val row = { id: Int -> list.getChildAt(0)?.findViewById<TextView>(id) }
        val sheet = { id: Int -> (screen.supportFragmentManager.findFragmentByTag("ClawAutomationCreateSheet") as DialogFragment).dialog!!.findViewById<View>(id) }
        val submit = { title: String ->
            (sheet(R.id.etTitle) as TextView).text = title
            sheet(R.id.flSubmit).tap()
            until { screen.supportFragmentManager.findFragmentByTag("ClawAutomationCreateSheet") == null }
        }
        // The first row's "more" button, then [item] of its menu.
        val rowAction = { item: Int -> idle(); list.getChildAt(0).findViewById<View>(R.id.ivMore).tap(); idle(); popup(item) }

        // Create: the sheet's form goes to the server and the new automation shows in the list.
        tap(screen, R.id.tvCreate)
        Screen.draw((screen.supportFragmentManager.findFragmentByTag("ClawAutomationCreateSheet") as DialogFragment).dialog!!, "claw-automation-create")
        // The shown time row opens the time sheet; its confirm keeps the picked time.
        listOf(R.id.rowCycleTime, R.id.rowOnceTime).map { sheet(it) }.first { it.isShown }.tap().also { idle() }
        ShadowDialog.getLatestDialog().also { Screen.draw(it, "claw-automation-time") }.findViewById<View>(R.id.tvConfirm).tap().also { idle() }
        (sheet(R.id.etPrompt) as TextView).text = "Summarise today's news"
        submit("Morning news")
        until { row(R.id.tvName)?.text.toString() == "Morning news" }
        Screen.draw(screen, "claw-automation")

        // Edit: the sheet opens with the automation's values; the saved name shows.
        rowAction(R.id.llEdit)
        assertEquals("Summarise today's news", (sheet(R.id.etPrompt) as TextView).text.toString())
        submit("Evening news")
        until { row(R.id.tvName)?.text.toString() == "Evening news" }

        // Disable, then run at once: the server counts the run.
        rowAction(R.id.llToggle)
        until { row(R.id.tvClosed)!!.isShown }
        rowAction(R.id.llRun)
        until { row(R.id.tvRunCount)!!.text.contains("1") }

        // Delete after the confirm dialog: the list is empty again.
        rowAction(R.id.llDelete)
        confirm()
        until { screen.findViewById<View>(R.id.llEmpty).isShown }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun anAutomationRemovedElsewhereLeavesTheListWhenSwitched() {
        val started = fromWorkbenchMenu(R.id.llScheduledTask)
        // Another device of the user makes an automation, which the list shows, and later removes it.
        val api = NetworkInterceptorConfig.apiService()
        val made = runBlocking {
            api.createClawAutomation(ClawAutomationCreateBody("Tea", "Remind me of tea", ClawAutomationScheduleBean("daily", "08:00"), "modlib", "tea-1"))
        }!!.result!!
        val screen = Robolectric.buildActivity(ClawAutomationActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvTasks)
        until { list.getChildAt(0)?.findViewById<TextView>(R.id.tvName)?.text.toString() == "Tea" }
        runBlocking { api.deleteClawAutomation(made.id!!) }
        // Switching it off hears that it is gone (9624): its row leaves the list.
        list.getChildAt(0).findViewById<View>(R.id.ivMore).tap()
        idle()
        popup(R.id.llToggle)
        until { screen.findViewById<View>(R.id.llEmpty).isShown }
    }

    @Test
    fun theSettingsKeepTheAgentsMemoryAndRestartIt() {
        val settings = settings()
        tap(settings, R.id.clMemory)
        // A new agent remembers nothing: the empty page shows. Added memory is saved and shown.
        until { settings.findViewById<View>(R.id.llMemoryEmpty).isShown }
        tap(settings, R.id.tvAddMemory)
        settings.findViewById<EditText>(R.id.etMemoryContent).setText("I like tea")
        tap(settings, R.id.tvMemoryEdit)
        until { settings.findViewById<TextView>(R.id.tvMemoryContent).let { it.isShown && it.text.toString() == "I like tea" } }

        // Clear all, from the editor after the confirm dialog: the page is empty again.
        tap(settings, R.id.tvMemoryEdit)
        tap(settings, R.id.tvClearAllMemory)
        confirm()
        until { settings.findViewById<View>(R.id.llMemoryEmpty).isShown }

        // Restart after its confirm dialog: the agent provisions again and comes back ready.
        tap(settings, R.id.ivMemoryBack)
        tap(settings, R.id.clRestart)
        confirm()
        until { ClawAgentManager.isProvisionPending() }
        until(20) { !ClawAgentManager.isProvisionPending() }
        assertTrue(ClawAgentManager.agentOf(ClawAgentManager.snapshot.value)!!.isReady)
    }

    @Test
    fun aChannelBindIsGivenUpThenBoundByItsCodeAndUnbound() {
        val settings = settings()
        val serverStatus = { runBlocking { NetworkInterceptorConfig.apiService().getClawChannel("weixin")?.result?.status } }
        tap(settings, R.id.clWechat)
        // The sheet starts a bind: the server's code to scan shows while the app waits on it.
        until { settings.findViewById<View>(R.id.ivQr).isShown }
        Screen.draw(settings, "claw-wechat-scan")
        assertTrue(settings.findViewById<View>(R.id.llWaiting).isShown)
        assertEquals("awaiting", serverStatus())
        // Going back from the sheet gives the bind up; opening it again starts a new one.
        tap(settings, R.id.ivFeishuBack)
        until { settings.findViewById<View>(R.id.ivQr) == null && serverStatus() == "idle" }
        tap(settings, R.id.clWechat)
        until { settings.findViewById<View>(R.id.ivQr)?.isShown == true && serverStatus() == "awaiting" }
        // The user scans it on the phone: the wait ends bound, and the sheet shows the bound account.
        assertTrue(ClawRoutes.confirmChannelScan(server, userId, "weixin"))
        until { settings.findViewById<View>(R.id.groupBound).isShown }
        Screen.draw(settings, "claw-wechat-bound")
        assertTrue(settings.findViewById<TextView>(R.id.tvBoundId).text.contains("weixin_$userId"))
        assertFalse(settings.findViewById<View>(R.id.groupScan).isShown)

        // Unbind after the confirm dialog: the channel is free again, on the server too.
        tap(settings, R.id.tvUnbind)
        confirm()
        until { settings.findViewById<View>(R.id.groupScan).isShown }
        runBlocking { ChannelBindManager.refreshStatus(Platform.WECHAT, autoOpenOnBind = false) }
        assertFalse(ChannelBindManager.getState(Platform.WECHAT).isBound)
    }
}
