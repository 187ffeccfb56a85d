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
import com.solrodor.kmzs.business.mine.asset.UserAssetListFragment
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.set.SettingActivity
import com.solrodor.kmzs.business.web.WebClientActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AssetItemWrapper
import unnamed.DateHeader2
import unnamed.HomeViewPrefs
import unnamed.LoginListener2
import unnamed.KvStore
import unnamed.NumberFormatUtil
import unnamed.ServiceDialog

/** The Me tab (profile, points, sign-in entry) and the settings reached from it. */
@RunWith(RobolectricTestRunner::class)
class MeAndSettingsTest : AppTestBase() {

    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The main screen with the Me tab (tab 3) picked. */
    private fun openMe(): Fragment {
        giveConsent()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        return activity.supportFragmentManager.findFragmentByTag("f3")!!
    }

    /** The switches live in process-wide stores. */
    @After
    fun resetSwitches() = HomeViewPrefs.instance.value.remove("key_check_intent").also { KvStore.getInstance().remove("key_is_notification_open") }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun signedOutShowsTheSignInEntryAndASignInShowsTheServersNicknameAndPoints() {
        val me = openMe()
        val login = me.requireView().findViewById<View>(R.id.tvLogin)
        assertTrue(login.isShown)
        assertEquals(activity.getString(R.string.str_mine_not_login), me.text(R.id.tvUserName))
        Screen.draw(activity, "me-signed-out")
        login.tap().also { idle() }
        // The login pages (LoginTest) end in the callback the main screen handed them.
        val callback = PhoneLoginHelper.getPlCallback() as LoginListener2
        val id = server.addUser("Lin")
        server.setPoints(id, 860)
        callback.onLoginSuccess("sms_login", LoginResultBean().apply { accessToken = server.issueToken(id); userInfo = AppUserInfo().apply { this.id = id } })
        // The balance the server holds (a new user may have been granted points on the way).
        val shown = { listOf(me.text(R.id.tvUserName), me.text(R.id.tvPoints)) }
        val expected = { listOf("Lin", NumberFormatUtil.format(server.state.requireUser(id).points)) }
        waitFor { shown() == expected() }
        assertEquals(expected(), shown())
        assertFalse(login.isShown)
        assertTrue(me.requireView().findViewById<View>(R.id.vipBanner).isShown)
        Screen.draw(activity, "me-signed-in")
    }

    @Test
    fun aVipSeesTheCrownInsteadOfTheBannerAndThePointsOpenTheTopUp() {
        val id = server.addUser("Vip")
        server.setVip(id, true)
        signIn(id)
        val me = openMe().requireView()
        assertTrue(me.findViewById<View>(R.id.ivCrown).isShown)
        assertFalse(me.findViewById<View>(R.id.vipBanner).isShown)
        Screen.draw(activity, "me-vip")
        tap(activity, R.id.pointsBox, PointChargeActivity::class.java)
    }

    /** A request of the user to the server, as another device of the user would send it. */
    private fun send(token: String, path: String, body: String? = null): String {
        val c = URL(server.baseUrl().trimEnd('/') + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) c.apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readAllBytes()) }
    }

    @Test
    fun theAssetTabsListTheUsersImagesFromTheServer() {
        val id = server.addUser("Pic")
        server.setPoints(id, 100)
        val token = server.issueToken(id)
        val made = send(token, "/api/v1/ai/text2img/gen/batch", "{\"prompt\":\"a cat\",\"num\":1}")
        repeat(2) { send(token, "/api/v1/ai/text2img/batch/query?batchIds=" + Regex("\"batchId\":(\\d+)").find(made)!!.groupValues[1]) }
        signIn(id)
        val all = openMe().childFragmentManager.fragments.filterIsInstance<UserAssetListFragment>()
            .first { it.arguments?.getString("type") == "\"ALL\"" }
        val rows = all.getAssetAdapter().adapter.items
        waitFor { rows.size == 2 }
        assertEquals("今天", (rows[0] as DateHeader2).label)
        assertEquals("a cat", (rows[1] as AssetItemWrapper).dto.prompt())
    }

    /** Taps [id] on [from]: it must start [page]; returns the intent. */
    private fun tap(from: Activity, id: Int, page: Class<*>): Intent {
        from.findViewById<View>(id).tap().also { idle() }
        return shadowOf(from).nextStartedActivity.also { assertEquals(page.name, it.component!!.className) }
    }

    private fun <T : Activity> open(page: Class<T>, intent: Intent) = Robolectric.buildActivity(page, intent).setup().get().also { idle() }

    @Test
    fun settingsSwitchesPersistAndRowsOpenTheirPages() {
        openMe()
        var settings = open(SettingActivity::class.java, tap(activity, R.id.ivSetting, SettingActivity::class.java))
        val switches = listOf(R.id.ivCheckIntentSwitch, R.id.ivNotifySwitch)
        assertTrue(switches.all { settings.findViewById<View>(it).isSelected })
        Screen.draw(settings, "settings")
        switches.forEach { settings.findViewById<View>(it).tap() }
        assertTrue(switches.none { settings.findViewById<View>(it).isSelected })
        settings = open(SettingActivity::class.java, Intent(settings, SettingActivity::class.java))
        assertTrue(switches.none { settings.findViewById<View>(it).isSelected })
        for ((row, url) in listOf(R.id.tvPrivacy to R.string.privacy_url, R.id.tvThirdInfo to R.string.third_info_list_url,
                R.id.tvPersonInfo to R.string.person_info_url, R.id.tvIcp to R.string.internet_content_url)) {
            assertEquals(settings.getString(url), tap(settings, row, WebClientActivity::class.java).getStringExtra("url"))
        }
        val protocol = open(WebClientActivity::class.java, tap(settings, R.id.tvProtocol, WebClientActivity::class.java))
        val web = protocol.findViewById<ViewGroup>(R.id.web_content)!!.getChildAt(0) as WebView
        assertEquals(settings.getString(R.string.protocol_url), shadowOf(web).lastLoadedUrl)
        val about = open(AboutUsActivity::class.java, tap(settings, R.id.tvAboutUs, AboutUsActivity::class.java))
        assertTrue(Screen.texts(about).contains("V2.4.0"))
        Screen.draw(about, "about")
        settings.findViewById<View>(R.id.tvFeedback).tap()
        val mail = shadowOf(settings).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:" + settings.getString(R.string.str_feedback_email)), listOf(mail.action, mail.dataString))
    }

    @Test
    fun contactUsOpensTheServiceDialogAndItsCloseDismissesIt() {
        openMe()
        val settings = open(SettingActivity::class.java, tap(activity, R.id.ivSetting, SettingActivity::class.java))
        settings.findViewById<View>(R.id.tvContactUs).tap()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ServiceDialog && dialog.isShowing)
        Screen.draw(dialog, "settings-contact-us")
        dialog.findViewById<View>(R.id.iv_close).tap()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theWatermarkSettingShowsTheServersPreference() {
        val user = server.addUser("painter")
        signIn(user)
        openMe()
        val settings = open(SettingActivity::class.java, tap(activity, R.id.ivSetting, SettingActivity::class.java))
        server.state.requireUser(user).watermarkEnabled = false // changed elsewhere since the sign-in
        settings.findViewById<View>(R.id.tvWatermark).tap()
        val switch = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivSwitch)
        waitFor { switch.isSelected }
        Screen.draw(ShadowDialog.getLatestDialog(), "settings-watermark")
        assertTrue(switch.isSelected)
        assertTrue(KvStore.getInstance().getBoolean("k_clear_water", false))
    }
}
