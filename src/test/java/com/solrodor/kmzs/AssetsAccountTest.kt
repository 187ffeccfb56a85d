package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.mine.account.UserAccountActivity
import com.solrodor.kmzs.business.mine.asset.*
import com.solrodor.kmzs.business.set.SettingActivity
import com.solrodor.kmzs.business.set.msg.MsgCentreActivity
import com.solrodor.kmzs.business.set.msg.detail.MsgDetailActivity
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.PayPush
import com.tools.pay.entity.PushMessage
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import unnamed.AssetItemWrapper
import unnamed.UserSessionManager

/** From the Me tab: the user's assets (its list, their edit page), the account page, and in Settings logout, account deletion, the message centre. */
@RunWith(RobolectricTestRunner::class)
class AssetsAccountTest : AppTestBase() {

    private lateinit var main: MainActivity
    private lateinit var mainScreen: ActivityController<MainActivity>

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The main screen with the Me tab picked, [userId] signed in (after the consent: the sign-in SDK starts with it). */
    private fun openMe(userId: Long) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java) // the device is online (the message centre asks)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        giveConsent()
        signIn(userId)
        mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = mainScreen.get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
    }

    /** Taps [view] on [from]: it must start [page]; returns the intent (tapOpen: opens the page). */
    private fun nextPage(view: View, page: Class<*>, from: Activity = main): Intent = view.tap()
        .let { idle(); shadowOf(from).nextStartedActivity }.also { assertEquals(page.name, it.component!!.className) }
    private fun <T : Activity> tapOpen(from: Activity, id: Int, page: Class<T>): T =
        Robolectric.buildActivity(page, nextPage(from.findViewById(id), page, from)).setup().get().also { idle() }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun awaitTrue(done: () -> Boolean) = waitFor(done).also { assertTrue(done()) } // the app works until done holds, which it must

    /** A request of the user to the server, as another device of the user would send it. */
    private fun send(token: String, path: String, body: String? = null): String = (URL(server.baseUrl().trimEnd('/') + path).openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer $token")
        if (body != null) apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }.outputStream.use { it.write(body.toByteArray()) }
        inputStream.use { String(it.readAllBytes()) }
    }

    /** The Me tab's list of all the user's assets. */
    private fun meAll() = main.supportFragmentManager.findFragmentByTag("f3")!!.childFragmentManager.fragments.filterIsInstance<UserAssetListFragment>()
        .first { it.arguments?.getString("type") == "\"ALL\"" }

    /** A user with one finished AI image, made on another device. */
    private fun userWithAnImage(): Long = server.addUser("Pic").also { id ->
        server.setPoints(id, 100)
        val token = server.issueToken(id)
        val made = send(token, "/api/v1/ai/text2img/gen/batch", "{\"prompt\":\"a cat\",\"num\":1}")
        repeat(2) { send(token, "/api/v1/ai/text2img/batch/query?batchIds=" + Regex("\"batchId\":(\\d+)").find(made)!!.groupValues[1]) }
    }

    @Test
    fun anAssetOpensItsDetailAndTheEditEntryListsAllAssetsWhereSelectAllThenDeleteRemovesThemOnTheServer() {
        val id = userWithAnImage()
        openMe(id)
        val cards = meAll().requireView().findViewById<RecyclerView>(R.id.rvAsset).also { awaitTrue { it.childCount == 2 } }
        assertEquals(View.GONE, meAll().requireView().findViewById<View>(R.id.stateBox).visibility) // no empty note over a list with assets
        Screen.draw(main, "me-assets")
        nextPage(cards.getChildAt(1), ImageDetailActivity::class.java) // the image's card opens its detail (view, download)
        assertEquals((meAll().getAssetAdapter().adapter.items[1] as AssetItemWrapper).dto.image!!.images!![0].url, ImageDetailActivity.imageList.single().image)
        val page = tapOpen(main, R.id.tvEdit, UserAssetAllActivity::class.java)
        val rows = (page.supportFragmentManager.findFragmentByTag("f0") as UserAssetListFragment).getAssetAdapter().adapter.items
        awaitTrue { rows.size == 2 && (rows[1] as AssetItemWrapper).dto.prompt() == "a cat" }
        Screen.draw(page, "assets-all")
        page.findViewById<View>(R.id.tvSelectAll).tap().also { idle() }
        assertEquals(page.getString(R.string.str_asset_delete_count, 1), text(page, R.id.tvDelete))
        Screen.draw(page, "assets-all-selected")
        page.findViewById<View>(R.id.tvDelete).tap().also { idle() }
        Screen.draw(ShadowDialog.getLatestDialog(), "assets-delete-confirm")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).tap() // the delete confirmation
        awaitTrue { text(page, R.id.tvDelete) == page.getString(R.string.str_asset_delete_count, 0) }
        assertTrue(send(server.issueToken(id), "/api/v1/ai/asset/user/list").contains("\"data\":[]"))
        awaitTrue { rows.none { it is AssetItemWrapper } }
    }

    @Test
    fun theMeTabsCarryVideoPageShowsItsTwoSubTabs() {
        openMe(server.addUser("Carry"))
        main.findViewById<TabLayout>(R.id.assetTab).getTabAt(3)!!.view.tap().also { idle() }
        val page = main.supportFragmentManager.findFragmentByTag("f3")!!.childFragmentManager.fragments.filterIsInstance<UserAssetSubTabFragment>().single()
        val subTabs = page.requireView().findViewById<TabLayout>(R.id.subTab)
        Screen.draw(main, "me-carry")
        assertEquals(listOf(R.string.str_carry_tab_original, R.string.str_carry_tab_hot_replica).map(main::getString),
            (0 until subTabs.tabCount).map { subTabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvSubTab).text.toString() })
    }

    @Test
    fun afterLeavingTheMainScreenAndComingBackTheMeTabListsEachAssetOnce() {
        openMe(userWithAnImage())
        val rows = meAll().getAssetAdapter().adapter.items
        awaitTrue { rows.size == 2 }
        repeat(2) { mainScreen.pause().stop().restart().resume().also { idle() } } // another page over it, then back
        waitFor { meAll().getAssetAdapter().listViewModel.loadJob?.isActive != true } // the lists' reloads on the way back
        assertEquals(1, rows.count { it is AssetItemWrapper })
    }

    @Test
    fun theAccountPageShowsTheUserAndLogoutInSettingsClosesItAndEmptiesTheMeTabsAssets() {
        val id = userWithAnImage()
        openMe(id)
        val account = Robolectric.buildActivity(UserAccountActivity::class.java, nextPage(main.findViewById(R.id.tvUserName), UserAccountActivity::class.java)).setup()
        assertEquals(listOf("Pic", "$id"), listOf(text(account.get(), R.id.tvNicknameValue), text(account.get(), R.id.tvUserIdValue)))
        Screen.draw(account.get(), "account")
        account.pause().stop()
        val rows = meAll().getAssetAdapter().adapter.items
        waitFor { rows.size == 2 }
        tapOpen(main, R.id.ivSetting, SettingActivity::class.java).findViewById<View>(R.id.logout).tap().also { idle() }
        assertFalse(UserSessionManager.isLoggedIn())
        assertTrue(account.restart().resume().get().isFinishing) // back on it, the account page closes for the signed-out user
        // The lists reload for the signed-out state; the server lists nothing without a user.
        awaitTrue { rows.isEmpty() }
    }

    @Test
    fun deletingTheAccountWaitsForTheCountdownThenDeletesItOnTheServerAndSignsOut() {
        val id = server.addUser("Gone")
        openMe(id)
        val settings = tapOpen(main, R.id.ivSetting, SettingActivity::class.java)
        settings.findViewById<View>(R.id.tvUnregister).tap().also { idle() }
        val confirm = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirm)
        assertFalse(confirm.isEnabled)
        Screen.draw(ShadowDialog.getLatestDialog(), "unregister-dialog")
        idle(10_500)
        assertTrue(confirm.isEnabled)
        confirm.tap()
        awaitTrue { !UserSessionManager.isLoggedIn() }
        assertEquals("DELETED", server.state.requireUser(id).accountStatus)
        assertFalse(settings.findViewById<View>(R.id.unregisterArea).isShown)
    }

    @Test
    fun theMessageCentreListsThePushedMessagesAndATapOpensOneAndMarksItRead() {
        listOf("Welcome", "Points added").forEachIndexed { i, msg -> PayPush.receive(PushMessage("m$i", msg, "2026.12.0$i")) }
        openMe(server.addUser("Msg"))
        val centre = tapOpen(tapOpen(main, R.id.ivSetting, SettingActivity::class.java), R.id.tvMessage, MsgCentreActivity::class.java)
        val list = centre.findViewById<RecyclerView>(R.id.msgCentreRV)
        awaitTrue { list.childCount == 2 }
        Screen.draw(centre, "messages")
        val row = list.getChildAt(0)
        assertEquals(listOf("Points added", "2026.12.01"), listOf(R.id.item_msg_tv_msg, R.id.item_msg_tv_time).map { row.findViewById<TextView>(it).text.toString() })
        assertTrue(row.findViewById<View>(R.id.item_msg_cv_red_point).isShown) // unread
        row.tap().also { idle() }
        val detail = Robolectric.buildActivity(MsgDetailActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get().also { idle() }
        assertEquals(listOf("Points added", "2026.12.01"), listOf(text(detail, R.id.msgDetailTvMsg), text(detail, R.id.msgDetailTvTime)))
        Screen.draw(detail, "message-detail")
        awaitTrue { runBlocking { PayPush.getMessageById("m1")!!.isRead } }
    }
}

