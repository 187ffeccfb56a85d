package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.AppUserInfo
import com.callaren.phonelogin.data.LoginResultBean
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.about.AboutUsActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.set.SettingActivity
import com.solrodor.kmzs.business.web.WebClientActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HomeViewPrefs
import unnamed.KvStore
import unnamed.NumberFormatUtil

/** The Me tab (profile, points, sign-in entry) and the settings reached from it. */
@RunWith(RobolectricTestRunner::class)
class MeAndSettingsTest : AppTestBase() {

    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The main screen with the Me tab (tab 3) picked. */
    private fun openMe(): Fragment {
        giveConsent()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.performClick()
        idle()
        return activity.supportFragmentManager.findFragmentByTag("f3")!!
    }

    /** The switches live in process-wide stores. */
    @After
    fun resetSwitches() {
        HomeViewPrefs.instance.value.remove("key_check_intent")
        KvStore.getInstance().remove("key_is_notification_open")
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun signedOutShowsTheSignInEntryAndASignInShowsTheServersNicknameAndPoints() {
        val me = openMe()
        val login = me.requireView().findViewById<View>(R.id.tvLogin)
        assertTrue(login.isShown)
        assertEquals(activity.getString(R.string.str_mine_not_login), me.text(R.id.tvUserName))

        login.performClick()
        idle()
        val callback = PhoneLoginHelper.getPlCallback()
        assertNotNull(callback)
        val id = server.addUser("Lin")
        server.setPoints(id, 860)
        val result = LoginResultBean().apply {
            accessToken = server.issueToken(id)
            accessExpireAt = System.currentTimeMillis() + 3_600_000
            userInfo = AppUserInfo().apply { this.id = id }
        }
        callback!!.onLoginSuccess("sms_login", result)
        // The balance the server holds (a new user may have been granted points on the way).
        val points = { NumberFormatUtil.format(server.state.requireUser(id).points) }
        waitFor { me.text(R.id.tvUserName) == "Lin" && me.text(R.id.tvPoints) == points() }
        assertEquals("Lin", me.text(R.id.tvUserName))
        assertEquals(points(), me.text(R.id.tvPoints))
        assertFalse(login.isShown)
    }

    /** The settings page as the Me tab's gear opens it. */
    private fun openSettings(): SettingActivity {
        val me = openMe()
        me.requireView().findViewById<View>(R.id.ivSetting).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Taps [id] on [from] and opens the page it starts. */
    private fun <T : Activity> tap(from: Activity, id: Int, page: Class<T>): T {
        from.findViewById<View>(id).performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(page.name, intent.component!!.className)
        return Robolectric.buildActivity(page, intent).setup().get().also { idle() }
    }

    @Test
    fun settingsSwitchesPersistAndRowsOpenTheirPages() {
        var settings = openSettings()
        val intentSwitch = settings.findViewById<View>(R.id.ivCheckIntentSwitch)
        val notifySwitch = settings.findViewById<View>(R.id.ivNotifySwitch)
        assertTrue(intentSwitch.isSelected && notifySwitch.isSelected)
        intentSwitch.performClick()
        notifySwitch.performClick()
        assertFalse(intentSwitch.isSelected || notifySwitch.isSelected)
        settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get().also { idle() }
        assertFalse(settings.findViewById<View>(R.id.ivCheckIntentSwitch).isSelected)
        assertFalse(settings.findViewById<View>(R.id.ivNotifySwitch).isSelected)

        val protocol = tap(settings, R.id.tvProtocol, WebClientActivity::class.java)
        val web = protocol.findViewById<ViewGroup>(R.id.web_content)!!.getChildAt(0) as WebView
        assertEquals(settings.getString(R.string.protocol_url), shadowOf(web).lastLoadedUrl)
        for ((row, url) in listOf(
            R.id.tvPrivacy to R.string.privacy_url, R.id.tvThirdInfo to R.string.third_info_list_url,
            R.id.tvPersonInfo to R.string.person_info_url, R.id.tvIcp to R.string.internet_content_url,
        )) {
            settings.findViewById<View>(row).performClick()
            val page = shadowOf(settings).nextStartedActivity
            assertEquals(WebClientActivity::class.java.name, page.component!!.className)
            assertEquals(settings.getString(url), page.getStringExtra("url"))
        }
        val about = tap(settings, R.id.tvAboutUs, AboutUsActivity::class.java)
        assertTrue(Screen.texts(about).contains("V2.4.0"))

        settings.findViewById<View>(R.id.tvFeedback).performClick()
        val mail = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + settings.getString(R.string.str_feedback_email), mail.dataString)
    }
}
