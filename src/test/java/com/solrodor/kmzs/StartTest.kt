package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.business.guide.GuideActivity
import com.solrodor.kmzs.business.main.MainActivity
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
import unnamed.KvStore
import unnamed.PreloadManager

/** The start: the launcher intent opens the splash, which asks for privacy consent on a first run. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        startReportProvider()
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Robolectric draws nothing, so the test draws the screen as time passes (the privacy page's closing transition runs in dispatchDraw). */
    private fun drawFrames(activity: SplashActivity, millis: Long) {
        val root = activity.window.decorView
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888))
        repeat((millis / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.draw(canvas)
        }
    }

    /** A later run: the consent was given before, so the app has started its SDKs (App.onCreate) and the splash routes on. */
    private fun consentGiven(showGuide: Boolean) {
        KvStore.getInstance().putBoolean("key_is_show_guide", showGuide)
        giveConsent()
    }

    private fun agreed() = KvStore.getInstance().getBoolean("key_is_agree_privacy", false)

    @Test
    fun launcherShowsThePrivacyConsent() {
        val activity = launch()
        Screen.draw(activity, "splash-privacy")
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.privacy_agree)))
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.privacy_reject)))
    }

    @Test
    fun disagreeEndsTheTask() {
        val activity = launch()
        activity.findViewById<View>(R.id.reject).tap()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(agreed())
    }

    @Test
    fun agreeStoresConsentAndOpensTheGuideOnAFirstRun() {
        val activity = launch()
        activity.findViewById<View>(R.id.cnContinue).tap()
        drawFrames(activity, 2000)
        idle()
        assertTrue(agreed())
        assertEquals(GuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterRunPreloadsTheHomeSectionsAndOpensTheMainScreen() {
        consentGiven(showGuide = false)
        val activity = launch()
        var next: android.content.Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals("open_screen", next!!.getBundleExtra("data")!!.getString("open_sub_source"))
        val groups = (PreloadManager.stateStore.value as HomePreloadState).sectionGroups
        assertTrue(groups.toString(), groups is LoadResult.Success && groups.data.isNotEmpty())
    }

    @Test
    fun firstRunWithConsentOpensTheGuideOnce() {
        consentGiven(showGuide = true)
        val activity = launch()
        var next: android.content.Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(GuideActivity::class.java.name, next!!.component!!.className)
        assertFalse(KvStore.getInstance().getBoolean("key_is_show_guide", true))
    }
}
