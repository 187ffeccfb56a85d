package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import com.solrodor.kmzs.business.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.KvStore

/** The start: the launcher intent opens the splash, which asks for privacy consent on a first run. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun agreed() = KvStore.getInstance().getBoolean("key_is_agree_privacy", false)

    @Test
    fun launcherShowsThePrivacyConsent() {
        val activity = launch()
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.privacy_agree)))
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.privacy_reject)))
    }

    @Test
    fun disagreeEndsTheTask() {
        val activity = launch()
        activity.findViewById<View>(R.id.reject).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(agreed())
    }
}
