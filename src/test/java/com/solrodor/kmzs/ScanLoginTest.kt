package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.ImageProxy
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.scan.ScanActivity
import com.solrodor.kmzs.business.scan.login.ScanLoginConfirmActivity
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CallbackAdapter
import unnamed.ScanActivity2

/** Me tab scan icon -> camera scanner reads a web page's login code -> confirm (or cancel) the web login. */
@RunWith(RobolectricTestRunner::class)
class ScanLoginTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The web page's side of the server: [path] with an optional JSON body, answering the raw JSON. */
    private fun web(path: String, body: String? = null): String {
        val c = URL(server.baseUrl().trimEnd('/') + path).openConnection() as HttpURLConnection
        if (body != null) c.apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readAllBytes()) }
    }

    private fun field(json: String, name: String) = JsonParser.parseString(json).asJsonObject["result"].asJsonObject[name].asString

    /** A camera frame (Y plane) showing [text] as a QR code, as CameraX hands it to an analyzer. */
    private fun frame(text: String): ImageProxy {
        val size = 360
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val y = ByteArray(size * size) { if (matrix[it % size, it / size]) 0 else 255.toByte() }
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(y)
        }
        return java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { _, m, _ ->
            when (m.name) { "getPlanes" -> arrayOf(plane); "getWidth", "getHeight" -> size; else -> null }
        } as ImageProxy
    }

    /** Taps the Me tab's scan icon (signed in as a new user when [signedIn]); answers the scanner. */
    private fun openScanner(signedIn: Boolean): ScanActivity {
        giveConsent()
        if (signedIn) signIn(server.addUser("Scan"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        main.findViewById<View>(R.id.ivScan).tap().also { idle() }
        var next = shadowOf(main).nextStartedActivity
        while (next.component?.className != ScanActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ScanActivity::class.java, next).setup().get().also { idle() }
    }

    /** Shows [scanner] a new web login code; answers the ticket. */
    private fun showCode(scanner: ScanActivity): String {
        // The camera is a device: with the permission prompt left open, frames go to the analyzer the scanner binds to its ImageAnalysis.
        val page = scanner.pageTask as ScanActivity2
        Screen.draw(scanner, "scan")
        val analyzer = CallbackAdapter(5, page)
        var created = ""
        // The reader misses some codes (content-dependent); the web page then shows a fresh one.
        for (attempt in 1..5) {
            if (page.scanEnabled) break
            created = web("/api/v2/auth/qrcode/create", "{\"webOs\":\"Windows\",\"webHint\":\"Chrome\"}")
            analyzer.analyze(frame(field(created, "qrContent"))).also { idle() }
        }
        return field(created, "ticket")
    }

    /** A signed-in user scans a web login code: the confirm page, once it shows the server's scan; answers it and the ticket. */
    private fun scanWebCode(): Pair<ScanLoginConfirmActivity, String> {
        val scanner = openScanner(signedIn = true)
        val ticket = showCode(scanner)
        waitFor { scanner.isFinishing }
        assertTrue(scanner.isFinishing)
        val confirmIntent = started(scanner, ScanLoginConfirmActivity::class.java)
        assertEquals("app_scanner", confirmIntent.getStringExtra("extra_scan_source"))
        val confirm = Robolectric.buildActivity(ScanLoginConfirmActivity::class.java, confirmIntent).setup().get()
        waitFor { confirm.findViewById<View>(R.id.btnConfirm).isEnabled }
        return confirm to ticket
    }

    private fun textViews(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    private fun started(from: Activity, page: Class<*>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(page.name, it.component!!.className) }

    private fun status(ticket: String) = field(web("/api/v2/auth/qrcode/status?ticket=$ticket"), "status")

    @Test
    fun aScannedWebCodeIsConfirmedAndTheWebPageIsSignedIn() {
        val (page, ticket) = scanWebCode()
        assertEquals("SCANNED", status(ticket))
        assertEquals("Windows", page.findViewById<TextView>(R.id.tvDevice).text.toString())
        assertEquals("Scan", page.findViewById<TextView>(R.id.tvNickname).text.toString())
        Screen.draw(page, "scan-confirm")
        page.findViewById<View>(R.id.btnConfirm).tap()
        waitFor { page.isFinishing }
        assertEquals("CONFIRMED", status(ticket))
        assertEquals("已通知PC端登录，请查看桌面版", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancellingTheConfirmLeavesTheWebPageSignedOut() {
        val (page, ticket) = scanWebCode()
        page.findViewById<View>(R.id.btnCancel).tap()
        waitFor { page.isFinishing }
        assertEquals("CANCELLED", status(ticket))
        assertEquals(page.getString(R.string.str_scan_login_canceled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSignedOutUserIsAskedToSignInAndTheCodeStaysUnscanned() {
        val scanner = openScanner(signedIn = false)
        val ticket = showCode(scanner)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(textViews(prompt.window!!.decorView).any { it.text.toString() == scanner.getString(R.string.str_scan_not_login_tip) })
        assertEquals("WAITING", status(ticket))
        Screen.draw(prompt, "scan-login-prompt")
        textViews(prompt.window!!.decorView).first { it.text.toString() == scanner.getString(R.string.str_scan_i_know) }.tap()
        assertTrue(scanner.isFinishing)
    }
}
