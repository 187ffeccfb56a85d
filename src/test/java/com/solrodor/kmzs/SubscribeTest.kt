package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.callaren.phonelogin.R as PlR
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanActivity
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.tools.pay.PaySdk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.SubscribeTier
import unnamed.UserSessionManager

/** The subscribe page (JOBS 46): the plans from the pay backend, the renewal protocol, paying -> unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest : AppTestBase() {

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The page as MainActivity opens it for a user short of points (PointAmountFormatter.openSubscribe). */
    private fun open(source: String): Pair<SubscribeActivity, SubscribeFragment> {
        giveConsent()
        val intent = Intent(RuntimeEnvironment.getApplication(), SubscribeActivity::class.java).putExtra("source", source)
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().first()
        waitFor { fragment.curSelectedProduct != null }
        return activity to fragment
    }

    @Test
    fun thePlansFromThePayBackendShow() {
        val (activity, fragment) = open("guide")
        // the pay backend's page5 plans, the default one selected and priced on the pay button
        assertEquals(listOf("sku_premium_month", "sku_year"), fragment.mProducts.map { it.sku.id })
        assertEquals("sku_premium_month", fragment.curSelectedProduct!!.sku.id)
        Screen.draw(activity, "subscribe")
        val screen = Screen.texts(activity)
        assertTrue(screen.containsAll(listOf("高级月会员", "高级年会员", "¥98", "¥698")))
        assertEquals(activity.getString(R.string.string_at_last_buy, "98"), activity.findViewById<TextView>(R.id.sub_bt_pay).text)
    }

    @Test
    fun payingNeedsTheRenewalProtocolAndASignInAndEndsUnpaid() {
        val (activity, fragment) = open("open_screen")
        activity.findViewById<View>(R.id.sub_bt_pay).tap()
        idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<RenewalProtocolNewDialog>().single()
        val confirm = dialog.requireView().findViewById<View>(R.id.sub_confirm)
        Screen.draw(dialog.requireDialog(), "renewal-protocol-dialog")
        // the monthly plan's terms: renewed at its price by the month
        assertEquals(dialog.getString(R.string.str_renewal_protocol_new_row_renew_price, "98", dialog.getString(R.string.vip_sub_unit_month)),
            dialog.requireView().findViewById<TextView>(R.id.timeline_text_four).text.toString())
        assertFalse(confirm.isEnabled)
        idle(10_000)
        assertTrue(confirm.isEnabled)
        confirm.tap()
        idle()
        // a signed-out user is sent to sign in first: the SMS page (one-tap can't get a number here)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlNoteLoginActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(PlNoteLoginActivity::class.java, intent).setup().get()
        idle()
        page.findViewById<EditText>(PlR.id.etInputPhone).setText("13812340046")
        page.findViewById<View>(PlR.id.multipleIvAgree).tap()
        page.findViewById<View>(PlR.id.btnGetPhone).tap()
        waitFor { page.findViewById<View>(PlR.id.etInputVerify) != null }
        page.findViewById<EditText>(PlR.id.etInputVerify).setText(server.smsCode("13812340046"))
        page.findViewById<View>(PlR.id.btnGetSubmit).tap()
        waitFor { UserSessionManager.isLoggedIn() && PaySdk.isLogin() }
        assertTrue(UserSessionManager.isLoggedIn())
        // back on the plans, the terms now agreed: paying goes to WeChat (the plans' channel), which isn't installed
        activity.findViewById<View>(R.id.sub_bt_pay).tap()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sub_not_install_wechat) }
        assertEquals(activity.getString(R.string.sub_not_install_wechat), ShadowToast.getTextOfLatestToast())
        // unpaid: no member, no success dialog, the page stays
        assertFalse(PaySdk.isVip())
        assertFalse(runBlocking { PaySdk.queryUser() }!!.isVip)
        assertNull(fragment.childFragmentManager.findFragmentByTag("SubSuccessDialog"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun thePlanPageListsEachTiersPlans() {
        // the plan page as PremiumGuard.tryShowSubscribe opens it (claw plan on) for a signed-out user: both tiers
        giveConsent()
        val intent = Intent(RuntimeEnvironment.getApplication(), SubscribePlanActivity::class.java)
            .putExtra("source", "points_icon").putExtra("preview_mode", 0)
        val activity = Robolectric.buildActivity(SubscribePlanActivity::class.java, intent).setup().get()
        val tiers = { activity.supportFragmentManager.fragments.filterIsInstance<SubscribePlanFragment>() }
        waitFor { tiers().size == 2 && tiers().all { it.curSelectedProduct != null } }
        val plans = tiers().associate { it.getTier() to it.mProducts.map { p -> p.sku.id } }
        assertEquals(mapOf(SubscribeTier.STANDARD to listOf("sku_week", "sku_month"),
            SubscribeTier.PREMIUM to listOf("sku_premium_month", "sku_year")), plans)
        Screen.draw(activity, "subscribe-plan")
        val screen = Screen.texts(activity)
        assertTrue(screen.containsAll(listOf("标准会员", "高级会员", "周会员", "月会员", "高级月会员", "高级年会员")))
    }
}
