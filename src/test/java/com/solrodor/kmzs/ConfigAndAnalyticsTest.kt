package com.solrodor.kmzs

import android.os.Looper
import com.solrodor.kmzs.business.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FunctionalPlanHelper
import unnamed.GrayReleaseHelper
import unnamed.KvStore
import unnamed.SettingsInitializer
import unnamed.UserSessionManager

/** Start-up configuration (gray flags and functional plans decide the claw feature) and the analytics events of the start. */
@RunWith(RobolectricTestRunner::class)
class ConfigAndAnalyticsTest : AppTestBase() {

    /** A later run of a signed-in user. */
    private fun signedIn() {
        giveConsent()
        signIn(server.addUser("config"))
        assertTrue(UserSessionManager.isLoggedIn())
    }

    /** A later run after the consent: the splash preloads, then routes to the main screen. */
    private fun launchSplash(): SplashActivity {
        KvStore.getInstance().putBoolean("key_is_show_guide", false)
        giveConsent()
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    }

    /** Lets the work that follows a result run out (half a second). */
    private fun settle() = repeat(5) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The flags and plans live in process-wide objects: each test starts as a fresh process would. */
    private fun startUpConfig(expected: Boolean): Boolean {
        GrayReleaseHelper.lastHitFlag = null
        FunctionalPlanHelper.loaded = false
        FunctionalPlanHelper.querySucceeded = null
        launchSplash()
        waitFor { GrayReleaseHelper.lastHitFlag != null && FunctionalPlanHelper.querySucceeded != null && SettingsInitializer.clawEnabled.value == expected }
        settle()
        assertEquals(true, GrayReleaseHelper.lastHitFlag)
        assertEquals(true, FunctionalPlanHelper.querySucceeded)
        return SettingsInitializer.clawEnabled.value
    }

    @Test
    fun clawGrayFlagOnTheServerTurnsTheClawFeatureOn() {
        signedIn()
        server.setGray("claw", true)
        try {
            assertTrue(startUpConfig(true))
            assertTrue(SettingsInitializer.isClawEnabled())
        } finally {
            server.setGray("claw", false)
        }
    }

    @Test
    fun withoutTheFlagOrThePlanTheClawFeatureStaysOff() {
        signedIn()
        assertFalse(startUpConfig(false))
        assertFalse(SettingsInitializer.isClawEnabled())
    }

    @Test
    fun planTwoOfTheClawPlanTypeTurnsTheClawFeatureOnWithoutTheFlag() {
        signedIn()
        server.setPlan("LQCCTSXIRL", "PLAN2")
        try {
            assertTrue(startUpConfig(true))
            assertEquals("PLAN2", FunctionalPlanHelper.planTypeToCodeMap!!["LQCCTSXIRL"])
        } finally {
            server.setPlan("LQCCTSXIRL", null)
        }
    }

    /** The report SDK, started after the consent, fetches its init strategy; the splash's start events reach both hosts. */
    @Test
    fun theSplashStartEventsReachTheReportHosts() {
        launchSplash()
        val expected = listOf("strategy:einit", "report:start", "behavior:start_app")
        waitFor { server.reportedEvents().containsAll(expected) }
        assertTrue(server.reportedEvents().toString(), server.reportedEvents().containsAll(expected))
    }
}
