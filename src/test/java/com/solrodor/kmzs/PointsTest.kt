package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.point.*
import com.solrodor.kmzs.business.product.point.*
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import java.net.*
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PointRecordFragment
import unnamed.UserPrefs
import unnamed.VideoConfigViewModel

/** Points (JOBS 50: balance and top-up, VIP only) and the points statement (JOBS 51), from the Me tab's points row. */
@RunWith(RobolectricTestRunner::class)
class PointsTest : AppTestBase() {

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T> await(expected: T, actual: () -> T) = waitFor { actual() == expected }.also { assertEquals(expected, actual()) }

    /** Signs [id] in, opens the main screen on the Me tab and taps the points row; returns the page it starts. */
    private fun tapPoints(id: Long): Intent {
        giveConsent()
        signIn(id)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        // pages the main screen opened on its own (the subscribe page for a user short of points) are not the row's
        while (shadowOf(main).nextStartedActivity != null) continue
        main.findViewById<View>(R.id.pointsBox).tap().also { waitFor { shadowOf(main).peekNextStartedActivity() != null } }
        return shadowOf(main).nextStartedActivity
    }

    private fun <T : Activity> open(page: Class<T>, intent: Intent) = Robolectric.buildActivity(page, intent).setup().get().also { idle() }

    /** The top-up page as a VIP reaches it: its fragment once the balance and the pay host's SKUs are shown. */
    private fun openCharge(id: Long): Pair<PointChargeActivity, PointChargeFragment> {
        server.setVip(id, true)
        val intent = tapPoints(id)
        assertEquals(listOf(PointChargeActivity::class.java.name, "my_page"), listOf(intent.component!!.className, intent.getStringExtra("source")))
        val page = open(PointChargeActivity::class.java, intent)
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<PointChargeFragment>().single().also { waitFor { it.curSelectedProduct != null } }
        val balance = { page.findViewById<TextView>(R.id.pointAmount).text.toString() }
        await(server.state.requireUser(id).points.toString(), balance)
        return page to fragment
    }

    @Test
    fun aVipSeesTheBalanceAndThePointPacksAndPayingEndsUnpaid() {
        val id = server.addUser("Vip")
        val (page, fragment) = openCharge(id)
        val before = server.state.requireUser(id).points
        assertEquals(listOf("sku_points_1000"), fragment.mProducts.map { it.sku.id })
        // the pack and the points it gives (1000 and 100 bonus)
        assertTrue(Screen.texts(page).containsAll(listOf("1000积分", page.getString(R.string.str_point_format, "1100"))))
        Screen.draw(page, "points-charge")
        page.findViewById<View>(R.id.sub_bt_pay).tap().also { waitFor { ShadowToast.getTextOfLatestToast() != null } }
        // the pack's channel (WeChat) isn't installed: no points added, no success dialog, the page stays
        assertEquals(page.getString(R.string.sub_not_install_wechat), ShadowToast.getTextOfLatestToast())
        assertEquals(before, server.state.requireUser(id).points)
        assertTrue(fragment.childFragmentManager.fragments.none { it is PaySuccessDialog })
        assertFalse(page.isFinishing)
    }

    @Test
    fun aUserWhoIsNoVipIsSentToSubscribeInstead() {
        val intent = tapPoints(server.addUser("Free"))
        // the claw plans are off: the subscribe page (PremiumGuard.tryShowSubscribe)
        assertEquals(listOf(SubscribeActivity::class.java.name, "points_icon"), listOf(intent.component!!.className, intent.getStringExtra("source")))
    }

    /** A request of the user to the server, as another device of the user would send it. */
    private fun send(token: String, path: String, body: String) {
        val c = (URL(server.baseUrl().trimEnd('/') + path).openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $token") }
        c.apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }.outputStream.use { it.write(body.toByteArray()) }
        c.inputStream.use { it.readAllBytes() }
    }

    @Test
    fun theStatementPagesThroughTheServersTransactionsAndSplitsGainsFromSpending() {
        val id = server.addUser("Spender").also { server.setPoints(it, 500) }
        // 24 pictures made elsewhere: 24 spends; the app claims the new-user reward on the way
        repeat(24) { send(server.issueToken(id), "/api/v1/ai/text2img/gen/batch", "{\"prompt\":\"cat $it\",\"num\":1}") }
        val (charge, _) = openCharge(id)
        charge.findViewById<View>(R.id.tv_points_details).tap().also { idle() }
        val intent = shadowOf(charge).nextStartedActivity.also { assertEquals(PointRecordActivity::class.java.name, it.component!!.className) }
        val page = open(PointRecordActivity::class.java, intent)
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout).also { assertEquals(3, it.tabCount) }
        fun shown() = (page.supportFragmentManager.findFragmentByTag("f" + tabs.selectedTabPosition) as PointFragment).fragmentView as PointRecordFragment
        // all: the first page of 20 newest first, the rest once the list is scrolled to its end
        val records = { shown().adapter!!.records }
        await(20) { records().size }
        Screen.draw(page, "points-record")
        shown().binding!!.recyclerView.let { (it as RecyclerView).scrollToPosition(19) }.also { idle() }
        await(25) { records().size }
        assertEquals(records().map { it.id }.sortedDescending(), records().map { it.id })
        assertTrue(shown().adapter!!.hasMore)
        // the header shows the balance the server holds
        val header = (page.findViewById<View>(R.id.iv_point_bg).parent as ViewGroup).children.first { it.id == R.id.tvPoint } as TextView
        await(server.state.requireUser(id).points.toString()) { header.text.toString() }
        // gains: only the reward; spending: the pictures, each row showing what it was and what it took
        tabs.getTabAt(1)!!.select().also { idle() }
        await(1) { records().size }
        assertTrue(records().single().changeAmount > 0)
        tabs.getTabAt(2)!!.select().also { idle() }
        await(20) { records().size }
        assertTrue(records().all { it.changeAmount == -2L && it.title == page.getString(R.string.str_point_change_usage_image_gen) })
        assertTrue(Screen.texts(page).containsAll(listOf(page.getString(R.string.str_point_change_usage_image_gen), "-2")))
    }

    @Test
    fun aVipShortOfPointsIsOfferedThePacksAndTheActionWaitsForThePayment() {
        giveConsent()
        val id = server.addUser("Short")
        server.state.requireUser(id).newUserRewardClaimed = true
        server.setVip(id, true).also { server.setPoints(id, 5) }
        signIn(id)
        // a video from the AI video tab (VideoGenTest: a user short of points)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.view.tap().also { idle() }
        waitFor { UserPrefs.getInstance().getIntegral() == "5" }
        waitFor { VideoConfigViewModel.modelCache?.videoModels?.isNotEmpty() == true }
        val tab = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView().also { it.findViewById<EditText>(R.id.edInput).setText("a lighthouse in a storm") }
        tab.findViewById<View>(R.id.ivSubmit).tap().also { idle() }
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val dialog = { all(main.supportFragmentManager).filterIsInstance<PointInsufficientDialog>().singleOrNull() }
        waitFor { dialog()?.skuAdapter?.items?.isNotEmpty() == true }
        // the pay host's pack covers the missing points
        assertEquals(listOf("sku_points_1000"), dialog()!!.skuAdapter.items.map { it.sku.id })
        Screen.draw(dialog()!!.requireDialog(), "points-insufficient-dialog")
        dialog()!!.binding!!.panel.tap().also { waitFor { ShadowToast.getTextOfLatestToast() != null } }
        // the pack's channel (WeChat) isn't installed: unpaid, nothing bought, nothing made, the dialog open for another try
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.sub_not_install_wechat)))
        assertEquals(5L, server.state.requireUser(id).points)
        assertFalse(dialog()!!.isPaying)
    }
}
