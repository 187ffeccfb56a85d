package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.debug.ClawGateDebugActivity
import com.solrodor.kmzs.business.debug.DebugActivity
import com.solrodor.kmzs.business.debug.MermaidDetailDebugActivity
import com.solrodor.kmzs.business.debug.NodeDebugActivity
import com.solrodor.kmzs.business.debug.ObsGlideDebugActivity
import com.solrodor.kmzs.business.debug.operate.SpeechRecActivity
import com.solrodor.kmzs.business.debug.share.GridSharedActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanActivity
import com.solrodor.kmzs.business.set.SettingActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The debug panel, reached from the Settings page's debug row, and the test screens its buttons open. */
@RunWith(RobolectricTestRunner::class)
class DebugPanelTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Taps [id] on [from]: it must start [page]; returns the intent. */
    private fun tap(from: Activity, id: Int, page: Class<*>): Intent {
        from.findViewById<View>(id).tap().also { idle() }
        return shadowOf(from).nextStartedActivity.also { assertEquals(page.name, it.component!!.className) }
    }

    private fun <T : Activity> open(page: Class<T>, intent: Intent) = Robolectric.buildActivity(page, intent).setup().get().also { idle() }

    /** Main screen -> Me tab -> settings -> the debug row: the debug panel. */
    private fun openPanel(): Activity {
        giveConsent()
        val main = open(MainActivity::class.java, Intent())
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        val settings = open(SettingActivity::class.java, tap(main, R.id.ivSetting, SettingActivity::class.java))
        return open(DebugActivity::class.java, tap(settings, R.id.tvDebug, DebugActivity::class.java))
    }

    @Test
    fun settingsDebugRowOpensThePanelWhoseButtonsOpenTheirScreens() {
        val debug = openPanel()
        Screen.draw(debug, "debug-panel")
        val opened = listOf(R.id.btnClawGate to ClawGateDebugActivity::class.java,
                R.id.btnObsGlide to ObsGlideDebugActivity::class.java, R.id.btnParseNode to NodeDebugActivity::class.java,
                R.id.btnMermaidDetailDebug to MermaidDetailDebugActivity::class.java,
                R.id.btnSubscribePlanTabs to SubscribePlanActivity::class.java, R.id.btnPointCharge to PointChargeActivity::class.java)
            .associate { (button, page) -> page to open(page as Class<Activity>, tap(debug, button, page)) }
        Screen.draw(opened.getValue(MermaidDetailDebugActivity::class.java), "mermaid-detail-debug")
        // The node page parses the bundled markdown document off the UI thread and shows its blocks.
        val node = opened.getValue(NodeDebugActivity::class.java)
        waitFor { node.findViewById<TextView>(R.id.textFont)?.text?.isNotEmpty() == true }
        assertTrue(node.findViewById<TextView>(R.id.textFont).text.isNotEmpty())
    }

    @After
    fun grayOff() = server.setGray("claw", false)

    @Test
    fun theClawGatePageShowsTheSignedInUserAndTheServersGrayFlag() {
        val id = server.addUser("gate")
        server.setGray("claw", true)
        signIn(id)
        val gate = openPanel().let { open(ClawGateDebugActivity::class.java, tap(it, R.id.btnClawGate, ClawGateDebugActivity::class.java)) }
        val text = { v: Int -> gate.findViewById<TextView>(v).text.toString() }
        waitFor { text(R.id.tvGray) == gate.getString(R.string.str_claw_debug_gate_gray_hit) }
        assertEquals(gate.getString(R.string.str_claw_debug_gate_gray_hit), text(R.id.tvGray))
        Screen.draw(gate, "claw-gate")
        assertEquals(gate.getString(R.string.str_claw_debug_gate_login_on, id.toString()), text(R.id.tvLogin))
        // The flag turned off on the server shows as a miss once the page asks again.
        server.setGray("claw", false)
        gate.findViewById<View>(R.id.btnRefresh).tap()
        waitFor { text(R.id.tvGray) == gate.getString(R.string.str_claw_debug_gate_gray_miss) }
        assertEquals(gate.getString(R.string.str_claw_debug_gate_gray_miss), text(R.id.tvGray))
    }

    @Test
    fun theDebugMenuEntriesOpenTheSpeechPagesRunTheAuthFlowAndQueryTheQuestionPage() {
        giveConsent()
        signIn(server.addUser("menu"))
        val debug = openPanel()
        tap(debug, R.id.btnSpeechRec, SpeechRecActivity::class.java)
        tap(debug, R.id.btnGridShared, GridSharedActivity::class.java)
        val toast = { ShadowToast.getTextOfLatestToast()?.toString().orEmpty() }
        // Without a refresh token the auth flow upgrades the signed-in access token at the server.
        debug.findViewById<View>(R.id.btnAuthFlow).tap()
        waitFor { toast().startsWith("auth flow") }
        assertEquals("auth flow code=200", toast())
        // The question page is the user's (still empty) first page of photo-solve sessions.
        debug.findViewById<View>(R.id.btnWrongQuestion).tap()
        waitFor { toast().startsWith("question page") }
        assertEquals("question page size=0 hasMore=false", toast())
    }
}
