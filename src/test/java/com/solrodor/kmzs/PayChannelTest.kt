package com.solrodor.kmzs

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.PayFailInfo
import com.tools.pay.PaySdk
import com.tools.pay.PaySuccessInfo
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Paying through a chosen channel (JOBS 47): the order on the pay backend, the channel's hand-off, the polled result. */
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PayChannelTest : AppTestBase() {

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The order the sign page was opened for (its sign params name it). */
    private fun orderOf(sign: Uri) = Uri.decode(sign.getQueryParameter("sign_params")!!).substringAfter("external_agreement_no=")

    @Test
    fun alipayChosenTheOrderIsSignedThereAndPolledUnpaidUntilTheTestPaysIt() {
        giveConsent()
        val id = server.addUser("Ali").also { signIn(it) }
        val controller = openSubscribePage()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().first()
        // both channels offered, WeChat (the plan's own) chosen first; the user picks Alipay
        assertEquals(listOf(0, 1), fragment.curSelectedProduct!!.supportPayChannel())
        assertEquals(0, fragment.getPayChannel())
        activity.findViewById<View>(R.id.aliChannelArea).tap().also { idle() }
        assertEquals(1, fragment.getPayChannel())
        // the renewal terms first; the plan's order is a contract to sign in the Alipay app, which isn't on the phone
        activity.findViewById<View>(R.id.sub_bt_pay).tap().also { idle() }
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<RenewalProtocolNewDialog>().single()
        idle(10_000)
        dialog.requireView().findViewById<View>(R.id.sub_confirm).tap()
        val notInstalled = activity.getString(R.string.sub_not_install_zfb)
        waitFor { ShadowToast.getTextOfLatestToast() == notInstalled }
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast())
        // with Alipay installed the app hands the order to Alipay's sign page (opened from the pay SDK's context)
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        val sign = pay(activity)
        assertTrue(sign.toString().startsWith("alipays://platformapi/startapp?appId=60000157"))
        // the user signs nothing and comes back: the polls find the order unsigned
        controller.pause().stop().restart().start().resume()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.str_vip_pay_error) }
        assertEquals(activity.getString(R.string.str_vip_pay_error), ShadowToast.getTextOfLatestToast())
        assertFalse(server.state.requireUser(id).vip)
        assertFalse(runBlocking { PaySdk.queryUser() }!!.isVip)
        assertNull(fragment.childFragmentManager.findFragmentByTag("SubSuccessDialog"))
        assertFalse(activity.isFinishing)
        // again: a new order, paid from the test side while the user is in Alipay; the poll then finds it signed
        val second = orderOf(pay(activity))
        assertFalse(second == orderOf(sign))
        assertTrue(server.payOrder(second))
        controller.pause().stop().restart().start().resume()
        waitFor { fragment.childFragmentManager.findFragmentByTag("SubSuccessDialog") != null }
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("SubSuccessDialog"))
        assertTrue(server.state.requireUser(id).vip)
        waitFor { PaySdk.isVip() }
        assertTrue(PaySdk.isVip())
    }

    /** The main screen opens the subscribe page on its own for a user who is no member and short of points
     *  (the pay backend sells the plans on Alipay too). */
    private fun openSubscribePage(): org.robolectric.android.controller.ActivityController<SubscribeActivity> {
        server.offerPayChannel(1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val opened = { generateSequence { shadowOf(main).nextStartedActivity }.lastOrNull { it.component?.className == SubscribeActivity::class.java.name } }
        var intent: Intent? = null
        waitFor { intent = intent ?: opened(); intent != null }
        return Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().also { c ->
            waitFor { c.get().supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().first().curSelectedProduct != null }
        }
    }

    @Test
    fun weChatChosenTheOrderGoesToWeChatWhoseCancelComesBackThroughTheEntryActivityUnpaid() {
        giveConsent()
        val id = server.addUser("Wei").also { signIn(it) }
        val activity = openSubscribePage().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().first()
        assertEquals(0, fragment.getPayChannel())
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; applicationInfo = android.content.pm.ApplicationInfo().also {
                it.packageName = packageName
                it.metaData = android.os.Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity") }
            } })
        activity.findViewById<View>(R.id.sub_bt_pay).tap().also { idle() }
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<RenewalProtocolNewDialog>().single()
        idle(10_000)
        dialog.requireView().findViewById<View>(R.id.sub_confirm).tap()
        // the pay SDK hands the order to WeChat
        val app = shadowOf(PaySdk.context as Application)
        waitFor { app.peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        assertEquals("com.tencent.mm", app.nextStartedActivity.component!!.packageName)
        // the user cancels in WeChat, which answers through the app's WeChat entry activity
        val content = "weixin://sendresp"
        val resp = android.os.Bundle().also { com.tencent.mm.opensdk.modelpay.PayResp().apply { errCode = -2 }.toBundle(it) }
        val answer = Intent(activity, com.tools.pay.platform.RealWXEntryActivity::class.java).putExtras(resp)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_wxapi_command_type", 5)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0, "com.tencent.mm"))
        assertTrue(Robolectric.buildActivity(com.tools.pay.platform.RealWXEntryActivity::class.java, answer).setup().get().isFinishing)
        val cancelled = activity.getString(R.string.sub_str_vip_pay_cancel)
        waitFor { ShadowToast.getTextOfLatestToast() == cancelled }
        assertEquals(cancelled, ShadowToast.getTextOfLatestToast())
        assertFalse(server.state.requireUser(id).vip)
        assertNull(fragment.childFragmentManager.findFragmentByTag("SubSuccessDialog"))
    }

    @Test
    fun easyPayAndDouGongOpenTheirCashierInAlipayAndEndUnpaidWhenTheUserComesBack() {
        giveConsent()
        val id = server.addUser("Yi").also { signIn(it) }
        val controller = openPayHost()
        // EasyPay (10): the order's H5 cashier page, opened in Alipay
        val easy = payOn(controller, 10)
        assertTrue(easy.page.toString().startsWith("alipays://platformapi/startapp?appId=20000067"))
        assertTrue(easy.page!!.getQueryParameter("url")!!.startsWith("https://cashier.pay.example/easypay/h5?payOrderId=PO"))
        assertEquals(PaySdk.PAY_RESULT_OTHER_ERROR, comeBack(controller, easy))
        // DouGong (12): the order's QR code, handed to Alipay's scanner
        val douGong = payOn(controller, 12)
        assertTrue(douGong.page!!.getQueryParameter("qrcode")!!.startsWith("https://cashier.pay.example/dougong/qr?payOrderId=PO"))
        assertEquals(PaySdk.PAY_RESULT_OTHER_ERROR, comeBack(controller, douGong))
        assertFalse(server.state.requireUser(id).vip)
        assertFalse(PaySdk.isVip())
    }

    @Test
    fun thirdPartyChannelsPayFromTheirOrderDataAndEndUnpaid() {
        giveConsent()
        val id = server.addUser("San").also { signIn(it) }
        val controller = openPayHost()
        // ZanBei (18): a plan is signed on its sign page in Alipay
        val zanBei = payOn(controller, 18)
        assertTrue(zanBei.page!!.getQueryParameter("url")!!.startsWith("https://cashier.pay.example/zanbei/sign?payOrderId=PO"))
        assertEquals(PaySdk.PAY_RESULT_OTHER_ERROR, comeBack(controller, zanBei))
        // Alipay AI (29): Alipay's sign page; the polls find the order unsigned
        val ai = payOn(controller, 29)
        assertTrue(orderOf(ai.page!!).startsWith("PO"))
        assertEquals(PaySdk.PAY_RESULT_OTHER_ERROR, comeBack(controller, ai))
        // ZhiHe (24): the order goes to the ZhiHe SDK, whose token client gets no token here
        val zhiHe = payOn(controller, 24)
        assertNull(zhiHe.page)
        assertEquals(1002, zhiHe.code)
        assertFalse(server.state.requireUser(id).vip)
        assertFalse(PaySdk.isVip())
    }

    @Test
    fun alipayLoginOpensAlipaysWebAuthorisationWhichLeavesTheAccountUnbound() {
        giveConsent()
        val login = Robolectric.buildActivity(com.base.subscribe.module.login.ALiLoginActivity::class.java).setup().get()
        idle(3_000) // the phone is up a while (the Alipay SDK refuses an auth within 3 s of the clock's start, as of a last one)
        Screen.draw(login, "ali-login")
        login.findViewById<View>(R.id.cb_protocol).tap()
        login.findViewById<View>(R.id.fl_ali_login).tap()
        // no Alipay on the phone: the SDK opens Alipay's web authorisation with the server's auth params
        val h5 = com.alipay.sdk.app.H5OpenAuthActivity::class.java
        val page = started { it.component?.className == h5.name }!!
        val scheme = Uri.parse(Uri.parse(page.getStringExtra("url")).getQueryParameter("scheme"))
        val auth = Uri.parse(scheme.getQueryParameter("url"))
        assertEquals("PURE_OAUTH_SDK", auth.getQueryParameter("auth_type"))
        assertTrue(auth.getQueryParameter("target_id")!!.startsWith(runBlocking { PaySdk.queryUser() }!!.id + "_"))
        // that page needs Alipay to authorise; the user leaves it and stays on the login screen, not logged in
        Robolectric.buildActivity(h5, page).setup().get().onBackPressed()
        idle(1000)
        assertFalse(PaySdk.isLogin())
        assertFalse(login.isFinishing)
    }

    /** A PaySdk.pay call: the page it opened outside the app, and its failure code once it ended. */
    private class Outcome(var page: Uri? = null, var code: Int? = null)

    /** The subscribe page, the Alipay app on the phone (the channels' pages open in it). */
    private fun openPayHost() = openSubscribePage().also {
        // the SDKs start once per process, so the pay SDK may still hold an earlier test's Application
        PaySdk.initContext(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
    }

    /** Calls PaySdk.pay with the plan the pay backend sells on [channel]; returns once it opened its page (or ended). */
    private fun payOn(controller: org.robolectric.android.controller.ActivityController<SubscribeActivity>, channel: Int): Outcome {
        server.offerPayChannel(channel)
        val sku = runBlocking { PaySdk.querySkus() }.first { it.payChannel == channel }
        val outcome = Outcome()
        PaySdk.pay(controller.get(), sku, paySuccess = { _: PaySuccessInfo -> fail("paid") }, payFail = { info: PayFailInfo -> outcome.code = info.code })
        outcome.page = started({ outcome.code != null }) { it.data?.scheme == "alipays" }?.data
        return outcome
    }

    /** The next activity started (from any context) that [wanted] takes, the ones before it passed over; null once [ended]. */
    private fun started(ended: () -> Boolean = { false }, wanted: (Intent) -> Boolean): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        waitFor { found = generateSequence { app.nextStartedActivity }.firstOrNull(wanted); found != null || ended() }
        return found
    }

    /** The user comes back from the page without paying; the channel's polls end the order. */
    private fun comeBack(controller: org.robolectric.android.controller.ActivityController<SubscribeActivity>, outcome: Outcome): Int? {
        controller.pause().stop().restart().start().resume()
        waitFor { outcome.code != null }
        return outcome.code
    }

    /** The user taps pay (the terms already agreed); returns the Alipay page the pay SDK opened. */
    private fun pay(activity: SubscribeActivity): Uri {
        ShadowToast.reset()
        activity.findViewById<View>(R.id.sub_bt_pay).tap().also { idle() }
        val app = shadowOf(PaySdk.context as Application)
        waitFor { app.peekNextStartedActivity()?.data?.scheme == "alipays" }
        return app.nextStartedActivity.data!!
    }
}

