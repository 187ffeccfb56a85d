package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.template.SubDefaultRenewalFragment
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.tools.pay.net.Request
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ConfirmDialog2

/** Renewal management (JOBS 48), reached by a VIP from the crown on the Me tab. */
@RunWith(RobolectricTestRunner::class)
class RenewalTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Signs [id] in and opens the Me tab; returns the crown by the avatar. */
    private fun crown(id: Long): Pair<MainActivity, View> {
        giveConsent()
        signIn(id)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        while (shadowOf(main).nextStartedActivity != null) continue
        return main to main.findViewById(R.id.ivCrown)
    }

    /** Taps the crown on the Me tab of [id]; returns the page it starts. */
    private fun tapCrown(id: Long): Intent? {
        val (main, crown) = crown(id)
        assertTrue(crown.isShown)
        crown.tap().also { idle() }
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun aUserWhoIsNoVipHasNoCrownToReachIt() {
        val (_, crown) = crown(server.addUser("Free"))
        assertFalse(crown.isShown)
    }

    @Test
    fun aVipSeesTheRenewingPlanFromTheServerAndCancelsItsAutoRenewal() {
        val id = server.addUser("Vip")
        server.setVip(id, true)
        val intent = tapCrown(id)!!
        assertEquals(SubRenewalManagerActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SubRenewalManagerActivity::class.java, intent).setup().get().also { idle() }
        val user = server.state.requireUser(id)
        // the header: the member's name and the end of the membership the server holds
        val day = SimpleDateFormat(page.getString(com.base.subscribe.R.string.str_expire_date_format)).format(user.membershipExpiresAt)
        assertEquals(page.getString(com.base.subscribe.R.string.str_vip_finish_time_info, day), page.findViewById<TextView>(com.base.subscribe.R.id.renewal_expire_date).text.toString())
        // the auto-renewal page: the plan that renews and when
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<SubDefaultRenewalFragment>().single()
        waitFor { fragment.subscribeInfo != null }
        val next = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(user.membershipExpiresAt))
        waitFor { Screen.texts(page).contains("月会员  $next") }
        assertTrue(Screen.texts(page).contains("月会员  $next"))
        Screen.draw(page, "renewal")
        // cancel: the dialog's confirm ends the auto-renewal at the server and the page loads again
        val cancel = page.getString(com.base.subscribe.R.string.pay_sdk_cancel_auto_renew)
        fun button(v: View): Button? = if (v is Button && v.text == cancel) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        button(fragment.requireView())!!.tap().also { idle() }
        Screen.draw(ShadowDialog.getLatestDialog(), "renewal-cancel-dialog")
        ShadowDialog.getLatestDialog().findViewById<View>(com.base.subscribe.R.id.renewal_cancel).tap()
        waitFor { user.subscribeStatus == "CANCELLED" && fragment.subscribeInfo == null }
        assertEquals("CANCELLED", user.subscribeStatus)
        waitFor { Screen.texts(page).contains(page.getString(com.base.subscribe.R.string.pay_sdk_no_auto_renew)) }
        assertTrue(Screen.texts(page).contains(page.getString(com.base.subscribe.R.string.pay_sdk_no_auto_renew)))
    }

    @Test
    fun aVipAsksTheRefundOfAnOrderPaidByAlipayFromItsRecord() {
        val id = server.addUser("Refunder")
        server.setVip(id, true)
        val intent = tapCrown(id)!!
        // the month plan bought on Alipay (the test pays the order)
        server.offerPayChannel(1)
        val order = runBlocking { Request.createSkuPayOrder("sku_month_ch1", null, null) }!!.result!!.payOrderId
        assertTrue(server.payOrder(order))
        val page = Robolectric.buildActivity(SubRenewalManagerActivity::class.java, intent).setup().get().also { idle() }
        // the records tab: the order, paid by Alipay, may be refunded
        page.findViewById<View>(com.base.subscribe.R.id.rbOpenRecord).tap().also { idle() }
        val list = { page.supportFragmentManager.fragments.filterIsInstance<SubPaymentFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.sub_payment_recycler_view) }
        waitFor { list()?.childCount == 1 }
        val row = list()!!.getChildAt(0)
        assertEquals(page.getString(R.string.zhi_fu_bao_pay), row.findViewById<TextView>(R.id.record_pay_channel).text.toString())
        assertEquals(page.getString(R.string.str_apply_refund), row.findViewById<TextView>(R.id.refundStatus).text.toString())
        Screen.draw(page, "renewal-records")
        // apply and confirm: the server takes the refund and ends the auto-renewal; the row shows it under review
        row.findViewById<View>(R.id.refundStatus).tap().also { idle() }
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.tap()
        val review = page.getString(R.string.str_refund_review)
        waitFor { Screen.texts(page).contains(review) }
        assertTrue(Screen.texts(page).contains(review))
        assertEquals("CANCELLED", server.state.requireUser(id).subscribeStatus)
        assertEquals(listOf(0), runBlocking { Request.getSubscribeRecords() }!!.map { it.refundOrderStatus })
    }
}
