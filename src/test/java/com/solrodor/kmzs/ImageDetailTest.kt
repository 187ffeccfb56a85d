package com.solrodor.kmzs

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.talmevan.kitcommon.base.BaseFragment
import java.time.Duration
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ChoiceWordGenPicModelDialog
import unnamed.DelayedHost
import unnamed.ImageConfigHolder
import unnamed.ImageReportUploader
import unnamed.PointsChecker
import unnamed.UserSessionManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The image detail page (from a batch's picture on the AI image tab): reporting the picture. */
@RunWith(RobolectricTestRunner::class)
class ImageDetailTest : AppTestBase() {
    private var user = 0L

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun tap(v: View) = v.tap().also { idle() }
    private fun <T : View> all(v: View, type: Class<T>): List<T> = (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    /** Makes one picture with the Basic model on the AI image tab and opens it in the detail page. */
    private fun openDetail(): ImageDetailActivity {
        giveConsent()
        user = server.addUser("painter")
        server.state.requireUser(user).newUserRewardClaimed = true
        server.setPoints(user, 100)
        signIn(user)
        MainScope().launch { UserSessionManager.restartRefresh(false) }
        waitFor { PointsChecker.balance().toLong() == 100L }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        waitFor { ImageConfigHolder.channelModels.cachedModels.isNotEmpty() }
        val host = (main.supportFragmentManager.findFragmentByTag("f1") as BaseFragment).fragmentView as DelayedHost
        val page = host.hostFragment().requireView()
        // One picture from the Basic model (as the tab's model sheet picks it).
        tap(page.findViewById(R.id.imageInputModelChip))
        val sheet = ShadowDialog.getLatestDialog() as ChoiceWordGenPicModelDialog
        val list = sheet.binding.modelList
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        if (sheet.adapter.selectedModels.none { it.name == "Basic" }) tap(rows().first { r -> all(r, TextView::class.java).any { it.text == "Basic" } })
        sheet.adapter.selectedModels.map { it.name }.filter { it != "Basic" }.forEach { n -> tap(rows().first { r -> all(r, TextView::class.java).any { it.text == n } }) }
        tap(sheet.binding.ivClose)
        page.findViewById<EditText>(R.id.edInput).setText("a fox at dawn")
        tap(page.findViewById(R.id.ivSubmit))
        host.chatHistoryManager.contents.single().also { b -> repeat(2) { waitFor { b.isSuccess } }; idle() }
        val row = page.findViewById<RecyclerView>(R.id.chatList).findViewHolderForAdapterPosition(0)!!.itemView
        tap(row.findViewById<ViewGroup>(R.id.imageBox).getChildAt(0).findViewById(R.id.image))
        val next = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component!!.className == ImageDetailActivity::class.java.name }
        return Robolectric.buildActivity(ImageDetailActivity::class.java, next).setup().get().also { idle() }
    }

    @Test
    fun aReportSendsTheChosenReasonAndTextToTheServer() {
        val detail = openDetail()
        waitFor { ImageReportUploader.pendingReports.isNotEmpty() }
        tap(detail.findViewById(R.id.ivMore))
        // Other pop-ups (the rating ask) may show on top; the sheets are found by their views.
        tap(ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tvReport) != null }.findViewById(R.id.tvReport))
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.btnSubmit) != null }
        tap(all(dialog.window!!.decorView, TextView::class.java).first { it.text.toString() == "画面变形" })
        dialog.findViewById<EditText>(R.id.etReport).setText("the hands are wrong")
        tap(dialog.findViewById(R.id.btnSubmit))
        // The more sheet's report opens the reason dialog; its submit sends the picked reason and text on the picture's task.
        waitFor { server.imageReports().isNotEmpty() }
        val report = server.imageReports().single()
        assertEquals(listOf("distorted"), report.getAsJsonArray("selectedReasonCodes").map { it.asString })
        assertEquals(listOf("the hands are wrong", "img-basic", user), listOf(report.get("customSupplementText").asString, report.get("modelCode").asString, report.get("userId").asLong))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the saved picture's watermark is read back
    fun aDownloadSavesTheShownPictureWithItsWatermarkToTheAlbum() {
        PptExportTest.Downloads.files.clear()
        Robolectric.setupContentProvider(PptExportTest.Downloads::class.java, "media")
        val detail = openDetail()
        // The pager's page gets the picture (the server's solid 0A4BCF PNG) with the watermark drawn on it.
        val photo = { detail.findViewById<ViewGroup>(R.id.viewPager).let { all(it, PhotoView::class.java) }.singleOrNull()?.drawable as? BitmapDrawable }
        waitFor { photo() != null }
        tap(detail.findViewById(R.id.tvDownload))
        // The sign-in marks the watermark guide as seen, so the download saves the shown picture at once.
        waitFor { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.str_save_album_suc) }
        val (name, bytes) = PptExportTest.Downloads.files.entries.single()
        assertTrue(name, name.startsWith("AI_") && name.endsWith(".jpg"))
        val saved = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size())
        val shown = photo()!!.bitmap
        assertEquals(listOf(shown.width, shown.height), listOf(saved.width, saved.height))
        // The picture is solid except for the watermark's text near its top right corner.
        val off = { x: Int, y: Int -> saved.getPixel(x, y).let { p -> abs(Color.red(p) - 0x0A) + abs(Color.green(p) - 0x4B) + abs(Color.blue(p) - 0xCF) } }
        val (w, h) = saved.width to saved.height
        assertTrue((0 until w / 2).all { x -> (h / 2 until h).all { y -> off(x, y) < 30 } })
        assertTrue((w / 2 until w).any { x -> (0 until h / 4).any { y -> off(x, y) > 60 } })
    }

    @Test
    fun aDoubleTapOnThePictureZoomsItInAndASecondFitsItAgain() {
        val detail = openDetail()
        val shown = { all(detail.findViewById(R.id.viewPager), PhotoView::class.java).singleOrNull()?.takeIf { it.drawable != null && it.width > 0 } }
        waitFor { shown() != null }
        val photo = { shown()!! }
        val scale = { FloatArray(9).also { photo().imageMatrix.getValues(it) }[Matrix.MSCALE_X] }
        val fitted = scale()
        // Two quick taps on the picture's middle, as the screen gets them (each tap's events carry its own down time).
        val doubleTap = {
            val at = IntArray(2).also { photo().getLocationInWindow(it) }
            val (x, y) = at[0] + photo().width / 2f to at[1] + photo().height / 2f
            val t = SystemClock.uptimeMillis()
            listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
                .forEach { (dt, action) -> detail.dispatchTouchEvent(MotionEvent.obtain(t + dt / 150 * 150, t + dt, action, x, y, 0)) }
            idle()
        }
        doubleTap()
        assertEquals(2 * fitted, scale(), 0.001f)
        doubleTap()
        assertEquals(fitted, scale(), 0.001f)
    }
}
