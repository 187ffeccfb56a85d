package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.claw.ClawSettingsActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.*

/** The claw settings' profile sheet and write-off, reached from the workbench's "more" menu once the agent is created. */
@RunWith(RobolectricTestRunner::class)
class ClawProfileTest : AppTestBase() {
    @After
    fun flagOff() {
        server.setGray("claw", false)
        runBlocking { SettingsInitializer.initialize() }
        ClawAgentManager.switchUid("")
    }

    private fun until(seconds: Int = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        do waitFor(done) while (!done() && System.currentTimeMillis() < end)
        assertTrue(done())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun tap(view: View?) = view!!.tap().also { idle() }

    /** A premium user's settings, opened from the workbench menu once they have read the quota. */
    private fun settings(): ClawSettingsActivity {
        val bench = openClawWorkbench(server.addUser("claw")).get()
        tap(bench.findViewById(R.id.ivMore))
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById(R.id.llSettings))
        val settings = Robolectric.buildActivity(ClawSettingsActivity::class.java, shadowOf(bench).nextStartedActivity).setup().get()
        until { ((settings.pageTask as ClawSettingsActivity2).viewModel as ProfileViewModel).configFlow.value }
        return settings
    }

    @Test
    fun theProfileSheetRenamesTheAgentAndSavesItsPersona() {
        val settings = settings()
        Screen.draw(settings, "claw-settings")
        tap(settings.findViewById(R.id.clFeishu))
        until { settings.findViewById<View>(R.id.tvScanTitle)?.isShown == true }
        Screen.draw(settings, "claw-feishu")
        tap(settings.findViewById(R.id.ivFeishuBack))
        tap(settings.findViewById(R.id.clProfile))
        until { settings.findViewById<View>(R.id.tvNameValue)?.isShown == true }
        Screen.draw(settings, "claw-profile")
        tap(settings.findViewById(R.id.clNameValue))
        val rename = ShadowDialog.getLatestDialog() as EditNameDialog
        rename.binding.etName.setText("Lobster")
        tap(rename.binding.tvSave)
        until { settings.findViewById<TextView>(R.id.tvNameValue).text.toString() == "Lobster" }
        tap(settings.findViewById(R.id.clPersona))
        val editor = ShadowDialog.getLatestDialog() as PersonalInfoDialog
        editor.findViewById<EditText>(R.id.etPersonalContent)!!.setText("A calm helper")
        tap(editor.findViewById(R.id.tvPersonalSave))
        val api = NetworkInterceptorConfig.apiService()
        until { runBlocking { api.getClawProfile() }?.result?.identityPrompt == "A calm helper" }
        assertEquals("Lobster", runBlocking { api.getClawProfile() }?.result?.name)
    }

    @Test
    fun aWrittenOffAgentIsDestroyedAndTheIntroOpens() {
        val settings = settings()
        tap(settings.findViewById(R.id.clWriteOff))
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tvConfirm)!!.tap()
        until(20) { settings.isFinishing }
        assertEquals(ClawIntroActivity::class.java.name, shadowOf(settings).nextStartedActivity?.component?.className)
        assertTrue(runBlocking { NetworkInterceptorConfig.apiService().getClawAgent() }?.result?.isInit == true) // no agent left
    }

    @Test
    fun theSettingsShowTheQuotaLeftFromTheServer() {
        val settings = settings()
        until { settings.findViewById<TextView>(R.id.tvQuotaPercent).text.toString() == "100%" }
        assertTrue(settings.findViewById<TextView>(R.id.tvQuotaFooter).text.endsWith("重置"))
    }
}
