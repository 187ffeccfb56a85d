package com.solrodor.kmzs

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.AppUserInfo
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.eventbus.EventMsg
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AccountBanManager
import unnamed.BanNoticeDialog
import unnamed.LoginListener2
import unnamed.PointsGrantDialog
import unnamed.UserPrefs
import unnamed.UserSessionManager

/** The main screen's start-up work for a signed-in user: the ban notice, the new-user points grant. */
@RunWith(RobolectricTestRunner::class)
class RewardAndBanTest : AppTestBase() {

    /** What the login API answers for the user: a token and the user's info (the login pages hand it to the login callback). */
    private fun loginResult(userId: Long) = LoginResultBean().apply {
        accessToken = server.issueToken(userId)
        userInfo = AppUserInfo().apply { id = userId; nickname = "u$userId"; accountStatus = "NORMAL" }
    }

    /** The main screen as MainLauncher opens it. */
    private fun openMain(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", Bundle())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The main screen's once-per-process state; a new test is a new process. */
    @After
    fun forgetMainScreenState() {
        AccountBanManager.globalUserInitialized = false
        AccountBanManager.banToastShown = false
        AccountBanManager.banChecking = false
        UserSessionManager.vipState.value = null
    }

    @Test
    fun aBannedUserSeesTheBanNoticeOnTheMainScreen() {
        val id = server.addUser("banned")
        val end = System.currentTimeMillis() + 86_400_000L
        server.state.ban(id, "TEMPORARY", end)
        giveConsent()
        signIn(id)
        openMain()
        waitFor { ShadowDialog.getLatestDialog() is BanNoticeDialog }
        val dialog = ShadowDialog.getLatestDialog() as BanNoticeDialog
        assertTrue(dialog.isShowing)
        assertEquals("BANNED", dialog.userInfo.accountStatus)
        Screen.draw(dialog, "ban-notice")
        val restore = dialog.findViewById<TextView>(R.id.tvRestoreTime)!!.text.toString()
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(end)), restore)
        // A banned account gets no new-user points.
        assertTrue(ShadowDialog.getShownDialogs().none { it is PointsGrantDialog })
        assertEquals(0L, server.state.requireUser(id).points)
    }

    @Test
    fun aNewUserIsGrantedThePointsOnceOnTheMainScreen() {
        val id = server.addUser("new")
        giveConsent()
        signIn(id)
        openMain()
        waitFor { ShadowDialog.getLatestDialog() is PointsGrantDialog }
        val dialog = ShadowDialog.getLatestDialog() as PointsGrantDialog
        assertTrue(dialog.isShowing)
        assertEquals(1000L, server.state.requireUser(id).points)
        assertEquals("1000", UserPrefs.getInstance().getIntegral())
        Screen.draw(dialog, "points-grant")
        assertEquals(true, UserSessionManager.vipState.value!!.isReward)
    }

    @Test
    fun aSecondGrantIsRefusedAsAlreadyClaimed() {
        val id = server.addUser("again")
        giveConsent()
        signIn(id)
        openMain()
        waitFor { ShadowDialog.getLatestDialog() is PointsGrantDialog }
        val granted = ShadowDialog.getLatestDialog()
        // Signed out, the user asks for the gift points again: the main screen opens the login, and it succeeds.
        UserSessionManager.logout()
        EventBus.getDefault().postSticky(EventMsg(15, LoginEvent("giftpoints")))
        val login = PhoneLoginHelper.getPlCallback() as LoginListener2
        assertEquals("giftpoints", login.source)
        login.onLoginSuccess("sms_login", loginResult(id))
        val alreadyClaimed = RuntimeEnvironment.getApplication().getString(R.string.str_already_get_pointer)
        waitFor { ShadowToast.getTextOfLatestToast() == alreadyClaimed }
        assertEquals(alreadyClaimed, ShadowToast.getTextOfLatestToast())
        assertEquals(1000L, server.state.requireUser(id).points)
        assertSame(granted, ShadowDialog.getLatestDialog())
        // The login's refresh of the session runs on; the next test starts after it.
        waitFor { UserSessionManager.refreshJob?.isActive != true }
    }
}
