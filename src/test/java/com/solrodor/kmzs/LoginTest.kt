package com.solrodor.kmzs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.google.android.material.tabs.TabLayout
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.solrodor.kmzs.business.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserSessionManager
import com.callaren.phonelogin.R as PlR

/** Sign-in from the Me tab: the SMS-code page (the one-tap SDK finds no mobile data), and the operator's one-tap sign-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestBase() {

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private var mainScreen: ActivityController<MainActivity>? = null

    /** The main screen, its Me tab, the login button tapped. */
    private fun tapLoginOnMeTab(): MainActivity {
        giveConsent()
        assertFalse(UserSessionManager.isLoggedIn())
        mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainScreen!!.get()
        idle()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap()
        idle(500)
        main.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<View>(R.id.tvLogin).tap()
        return main
    }

    /** The SMS page the app opens when one-tap sign-in can't get the number, its number entered and the terms agreed. */
    private fun smsPage(phone: String): Activity {
        val main = tapLoginOnMeTab()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PlNoteLoginActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(PlNoteLoginActivity::class.java, intent).setup().get()
        idle()
        page.findViewById<EditText>(PlR.id.etInputPhone).setText(phone)
        page.findViewById<View>(PlR.id.multipleIvAgree).tap()
        Screen.draw(page, "login-sms")
        return page
    }

    /** Asks for a code and types [code] (or the one the server sent) into the verify page; submits it. */
    private fun enterCode(page: Activity, phone: String, code: (String) -> String = { it }) {
        page.findViewById<View>(PlR.id.btnGetPhone).tap()
        waitFor { page.findViewById<View>(PlR.id.etInputVerify) != null }
        val sent = server.smsCode(phone)
        assertNotNull(sent)
        Screen.draw(page, "login-verify")
        page.findViewById<EditText>(PlR.id.etInputVerify).setText(code(sent!!))
        page.findViewById<View>(PlR.id.btnGetSubmit).tap()
    }

    /** Each test closes its main screen and leaves no operator token behind. */
    @After
    fun closeMainScreen() {
        mainScreen?.pause()?.stop()?.destroy()
        PhoneNumberAuthHelper.setCarrierToken(null)
    }

    @Test
    fun smsCodeSignsTheUserIn() {
        val page = smsPage("13812345678")
        enterCode(page, "13812345678")
        waitFor { UserSessionManager.getUserInfo()?.preferences != null }
        assertTrue(UserSessionManager.isLoggedIn())
        // the profile the app fetched from /api/v1/user/me after storing the login result
        assertEquals("用户5678", UserSessionManager.getUserInfo()!!.nickname)
        assertNotNull(UserSessionManager.getUserInfo()!!.preferences)
        assertTrue(page.isFinishing)
        assertNull(server.smsCode("13812345678"))
    }

    @Test
    fun aMalformedNumberAndAWrongCodeAreRefused() {
        val page = smsPage("12345678901")
        assertFalse(page.findViewById<View>(PlR.id.btnGetPhone).isEnabled)
        assertEquals(page.getString(PlR.string.str_pl_phone_err), ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(PlR.id.etInputPhone).setText("13900001111")
        assertTrue(page.findViewById<View>(PlR.id.btnGetPhone).isEnabled)
        enterCode(page, "13900001111") { if (it == "000000") "000001" else "000000" }
        waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.v_c_e) }
        assertEquals(page.getString(R.string.v_c_e), ShadowToast.getTextOfLatestToast())
        assertFalse(UserSessionManager.isLoggedIn())
        assertFalse(page.isFinishing)
        assertNotNull(server.smsCode("13900001111"))
    }

    @Test
    fun theResendLinkCountsDownEachSecondAndOnlyThenAsksForANewCode() {
        val page = smsPage("13700002222")
        page.findViewById<View>(PlR.id.btnGetPhone).tap()
        waitFor { page.findViewById<View>(PlR.id.tvResetGetVerify) != null }
        val resend = page.findViewById<TextView>(PlR.id.tvResetGetVerify)
        assertTrue(resend.text.startsWith("60"))
        assertFalse(resend.hasOnClickListeners())
        idle(1000)
        assertTrue(resend.text.toString(), resend.text.startsWith("59"))
        idle(61_000)
        assertTrue(resend.hasOnClickListeners())
    }

    @Test
    fun oneTapSignInExchangesTheOperatorTokenAtTheServer() {
        PhoneNumberAuthHelper.setCarrierToken(server.issueOneClickToken("13700002222"))
        val main = tapLoginOnMeTab()
        waitFor { UserSessionManager.getUserInfo()?.preferences != null }
        assertTrue(UserSessionManager.isLoggedIn())
        assertEquals("用户2222", UserSessionManager.getUserInfo()!!.nickname)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun anAccessTokenNearItsExpiryIsRenewedWithTheRefreshToken() {
        PhoneNumberAuthHelper.setCarrierToken(server.issueOneClickToken("13600003333"))
        tapLoginOnMeTab()
        waitFor { UserSessionManager.getUserInfo()?.preferences != null }
        val token = PhoneLoginHelper.getAuthToken()
        val refresh = PhoneLoginHelper.getRefreshToken()
        // six days on: the access token has an hour left
        PhoneLoginHelper.saveTokens(token, System.currentTimeMillis() + 3600_000L, refresh, PhoneLoginHelper.getRefreshTokenExpireTime())
        // the app's next call sees the token expire within a day and renews it with the refresh token
        runBlocking { UserSessionManager.fetchUserInfo() }
        assertNotEquals(token, PhoneLoginHelper.getAuthToken())
        assertNotEquals(refresh, PhoneLoginHelper.getRefreshToken())
        assertTrue(PhoneLoginHelper.getAuthTokenExpireTime() > System.currentTimeMillis() + 6 * 24 * 3600_000L)
        assertTrue(UserSessionManager.isLoggedIn())
    }
}
