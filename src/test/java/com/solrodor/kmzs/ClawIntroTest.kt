package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import com.solrodor.kmzs.business.claw.NewTaskPendingStore
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ClawAgentManager
import unnamed.HomePreFragment
import unnamed.ModeDialog
import unnamed.SettingsInitializer
import unnamed.UserDbManager
import unnamed.UserSessionManager

/** The claw intro, reached from its home item, and the creation of the user's cloud agent that follows it. */
@RunWith(RobolectricTestRunner::class)
class ClawIntroTest : AppTestBase() {

    /** A signed-in user (premium when [premium]) with the server's `claw` gray flag on, as the start-up config reads it. */
    private fun user(premium: Boolean) {
        giveConsent()
        val id = server.addUser("claw")
        if (premium) server.setVip(id, true, 2)
        server.setGray("claw", true)
        signIn(id)
        ClawAgentManager.switchUid(UserDbManager.currentUid()) // a fresh user: nothing known of an agent yet
        runBlocking { SettingsInitializer.initialize() }
        assertTrue(SettingsInitializer.isClawEnabled())
    }

    @After
    fun flagOff() {
        server.setGray("claw", false)
        runBlocking { SettingsInitializer.initialize() }
        ClawAgentManager.switchUid("") // as a logout does: the next test's user (ids restart) knows no agent
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the home tab and taps the item titled [title] (its nearest clickable ancestor or sibling); returns what it started. */
    private fun tapHomeItem(title: String): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val home = (main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment
        val list: RecyclerView = home.binding!!.homePreView.getRecyclerView()
        var found: TextView? = null
        waitFor {
            found = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                list.scrollToPosition(position)
                idle()
                textViews(list).firstOrNull { it.isShown && it.text.toString() == title }
            }
            found != null
        }
        while (shadowOf(main).nextStartedActivity != null) Unit // what start-up opened
        var view: View = found!!
        while (true) {
            val parent = view.parent as ViewGroup
            val target = (listOf(parent) + (0 until parent.childCount).map { parent.getChildAt(it) }).firstOrNull { it.hasOnClickListeners() }
            if (target != null) { target.tap(); idle(); break }
            view = parent
        }
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun homeClawItemOpensTheIntroWhoseCreateCreatesTheAgentAndOpensTheWorkbench() {
        user(premium = true)
        val started = tapHomeItem("龙虾助理")
        assertEquals(ClawIntroActivity::class.java.name, started.component!!.className)

        val intro = Robolectric.buildActivity(ClawIntroActivity::class.java, started).setup().get()
        Screen.draw(intro, "claw-intro")
        intro.findViewById<View>(R.id.clCreateArea).tap()
        idle()
        // The create area leaves a new task waiting and opens the create screen.
        assertTrue(NewTaskPendingStore.hasPending())
        val opened = shadowOf(intro).nextStartedActivityForResult
        assertEquals(ClawCreateActivity::class.java.name, opened.intent.component!!.className)
        val create = Robolectric.buildActivity(ClawCreateActivity::class.java, opened.intent).setup().get()
        // Provisioning takes real seconds (the app polls every 2 s): wait on the wall clock, not only the looper's.
        val end = System.currentTimeMillis() + 20_000
        while (!create.isFinishing && System.currentTimeMillis() < end) waitFor { create.isFinishing }
        assertEquals(ClawWorkbenchActivity::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)
        // The server's agent is past INIT: ready.
        assertTrue(ClawAgentManager.agentOf(runBlocking { ClawAgentManager.syncAgent(true) })!!.isReady)
        // The create screen's result closes the intro.
        shadowOf(intro).receiveResult(opened.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun aUserWithoutPremiumGetsNoAgent() {
        user(premium = false)
        assertFalse(UserSessionManager.getUserInfo()!!.isPremiumMember())
        val create = Robolectric.buildActivity(ClawCreateActivity::class.java).setup().get()
        waitFor { ClawAgentManager.snapshot.value == ClawAgentSnapshot.None && !ClawAgentManager.pending.value }
        idle()
        // The gate refuses before any create request: the server still holds no agent.
        runBlocking { assertEquals(ClawAgentSnapshot.None, ClawAgentManager.syncAgent(true)) }
        // The create screen stays, offering retry / later, and the workbench is not opened.
        assertTrue(ShadowDialog.getLatestDialog() is ModeDialog && ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(create).nextStartedActivity)
    }
}
