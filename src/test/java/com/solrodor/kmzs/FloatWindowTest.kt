package com.solrodor.kmzs

import android.app.Activity
import android.content.*
import android.graphics.Color
import android.media.projection.*
import android.os.*
import android.provider.Settings
import android.view.*
import android.widget.TextView
import androidx.core.os.bundleOf
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.solvequestion.*
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import unnamed.HomePreFragment

/** Floating solve window (JOBS 40): solve camera's float switch -> overlay permission -> mode dialog -> FloatWindowService's bubble or bar. */
@RunWith(RobolectricTestRunner::class)
class FloatWindowTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    private fun textViews(view: View): List<TextView> = if (view is TextView) listOf(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { textViews(g.getChildAt(it)) } }.orEmpty()

    /** Home's "拍照解题" item -> the solve camera; the user taps its float switch and grants the overlay permission. */
    private fun modeDialog(vip: Boolean): ActivityController<CameraActivity> {
        giveConsent()
        val user = server.addUser("floater").also { server.state.requireUser(it).newUserRewardClaimed = true }
        server.setVip(user, vip).also { server.setPoints(user, 0) } // a non-VIP user's trial count: none left
        signIn(user)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        val home = (main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment
        val list = home.binding!!.homePreView.getRecyclerView()
        waitFor { list.isShown && home.adapter.items.size >= 5 }
        while (shadowOf(main).nextStartedActivity != null) Unit
        var view: View = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position); idle()
            textViews(list).firstOrNull { it.isShown && it.text.toString() == "拍照解题" }
        }
        var target: View? = null // the title's nearest clickable ancestor or sibling
        while (target == null) { val p = view.parent as ViewGroup; target = (listOf<View>(p) + (0 until p.childCount).map(p::getChildAt)).firstOrNull { it.hasOnClickListeners() }; view = p }
        target.tap().also { idle() }
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        Screen.draw(camera.get(), "camera")
        assertNull(shadowOf(app).nextStartedService) // no overlay permission yet: nothing starts on its own
        camera.get().findViewById<View>(R.id.btnFloatWindowEntry).tap(); idle()
        // The explanation dialog; its confirm opens the system's overlay-permission page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).tap(); idle()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(camera.get()).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        camera.pause().resume(); idle() // back from the settings page: the mode dialog
        Screen.drawWindow(ShadowDialog.getLatestDialog().window!!.decorView, "float-mode-dialog")
        return camera
    }

    private var started: ServiceController<FloatWindowService>? = null

    /** The float service ends with its test, as with the app's process: the next test's camera finds none running. */
    @After fun stopService() { started?.destroy() }

    private fun startedService(): FloatWindowService {
        val intent = shadowOf(app).nextStartedService.also { assertEquals(FloatWindowService::class.java.name, it.component!!.className) }
        return Robolectric.buildService(FloatWindowService::class.java, intent).create().startCommand(0, 1).also { started = it }.get()
    }

    /** A tap on the float window asks for screen capture; returns the request page with the system's prompt open. */
    private fun tapToCapture(view: View): MediaProjectionRequestActivity {
        val t = SystemClock.uptimeMillis()
        if (view.hasOnClickListeners()) view.tap() // the bar's hint; the bubble takes raw touches
        else listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(t, t, it, 10f, 10f, 0)) }
        idle()
        val ask = shadowOf(app).nextStartedActivity.also { assertEquals(MediaProjectionRequestActivity::class.java.name, it.component!!.className) }
        return Robolectric.buildActivity(MediaProjectionRequestActivity::class.java, ask).setup().get()
    }

    @Test fun aVipPicksTheBarAndDeclinesTheCapture() {
        val camera = modeDialog(vip = true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardBar).tap(); idle()
        val service = startedService()
        val hint = service.barView!!.findViewById<TextView>(R.id.tvBarHint)
        Screen.drawWindow(service.barView!!, "float-bar")
        assertTrue(service.barView!!.isAttachedToWindow && service.floatView === service.barView && hint.text.toString() == app.getString(R.string.str_float_opened))
        camera.pause().resume(); idle()
        assertEquals(View.GONE, camera.get().findViewById<View>(R.id.btnFloatWindowEntry).visibility)
        // The user declines the capture prompt: the bar stays, with no capture set up.
        val request = tapToCapture(hint)
        shadowOf(request).receiveResult(shadowOf(request).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null); idle()
        assertTrue(request.isFinishing && service.barView!!.isAttachedToWindow && !service.captureReady)
    }

    @Test fun withoutVipOrTrialTheSubscribePageOpensInstead() {
        val camera = modeDialog(vip = false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardBar).tap(); idle()
        var opened: Intent? = null // (the camera's own permission request comes first)
        waitFor { opened = shadowOf(camera.get()).nextStartedActivity; opened?.component != null }
        assertTrue(opened!!.component!!.className.contains("Subscribe") && shadowOf(app).nextStartedService == null)
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // the mode dialog stays under the prompt
    }

    /** The screen the capture sees: a white frame of the display's size; the stand-in server solves a picture by its size. */
    @Test @Config(shadows = [GrantedProjection::class, ScreenFrame::class]) fun aGrantedCaptureSolvesTheScreen() {
        modeDialog(vip = true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardPopup).tap(); idle()
        val service = startedService()
        val bubble = service.floatView!!.also { assertTrue(service.barMode == 0 && it.isAttachedToWindow) }
        Screen.drawWindow(bubble, "float-bubble")
        val request = tapToCapture(bubble)
        assertEquals(View.VISIBLE, bubble.findViewById<View>(R.id.tvLoadingStatus).visibility)
        shadowOf(request).receiveResult(shadowOf(request).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()); idle()
        assertTrue(service.captureReady)
        service.imageReader!!.surface.let { it.unlockCanvasAndPost(it.lockCanvas(null).apply { drawColor(Color.WHITE) }) } // the display mirrors a frame
        // The frame is saved and solved: the answer panel streams in the server's solution of a w x h picture.
        val answer = service.run { "答：面积是 ${screenWidth * screenHeight}，周长是 ${2 * (screenWidth + screenHeight)}" }
        val shown = { service.popupView?.let { panel -> textViews(panel).any { it.text.contains(answer) } } == true }
        waitFor(shown).also { assertTrue(shown()) }
    }
}

/** Test side: the system grants screen capture (a projection whose service side answers yes). */
@Implements(MediaProjectionManager::class)
class GrantedProjection {
    @Implementation protected fun getMediaProjection(resultCode: Int, data: Intent): MediaProjection {
        val type = Class.forName("android.media.projection.IMediaProjection") // hidden API
        val impl = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> when (m.returnType) {
            java.lang.Boolean.TYPE -> true
            Integer.TYPE -> if (m.name == "applyVirtualDisplayFlags") args!![0] else 0
            else -> if (m.returnType == IBinder::class.java) Binder() else null
        } }
        return MediaProjection::class.java.getConstructor(Context::class.java, type).newInstance(RuntimeEnvironment.getApplication(), impl)
    }
}

/** Test side: a frame posted to an ImageReader surface reads back as RGBA pixels (white). */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
class ScreenFrame : ShadowImageReader.ShadowSurfaceImage() {
    @Implementation protected fun nativeCreatePlanes(numPlanes: Int, format: Int, usage: Long): Any {
        val image = ShadowImageReader.ShadowSurfaceImage::class.java.getDeclaredField("surfaceImage").apply { isAccessible = true }.get(this)
        val w = (image as android.media.Image).width // RGBA rows of the frame's width
        val buffer = ByteBuffer.allocateDirect(w * image.height * 4).apply { while (hasRemaining()) put(0xFF.toByte()); rewind() }
        val plane = Class.forName("android.media.ImageReader\$SurfaceImage\$SurfacePlane")
        val make = plane.getDeclaredConstructor(image.javaClass, Integer.TYPE, Integer.TYPE, ByteBuffer::class.java).apply { isAccessible = true }
        return java.lang.reflect.Array.newInstance(plane, 1).also { java.lang.reflect.Array.set(it, 0, make.newInstance(image, w * 4, 4, buffer)) }
    }
}
