package com.solrodor.kmzs

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.camera.clip.ClipImageActivity
import com.solrodor.kmzs.business.camera.solve.SolveResultActivity
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.ChatRoutes
import unnamed.HomePreFragment
import unnamed.MediaPickerLauncher

/** Photo solve (JOBS 38/39): on the live solve page, the problem tab is labelled and the down-vote takes its reasons sheet. */
@RunWith(RobolectricTestRunner::class)
class SolveLiveVoteTest : AppTestBase() {
    private fun textViews(v: View): List<TextView> = if (v is TextView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { textViews(g.getChildAt(it)) } }.orEmpty()
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    @Test
    fun theLiveSolvePageLabelsItsTabAndSendsADownVoteWithItsReasons() {
        giveConsent()
        server.addUser("voter").also { server.setVip(it, true); signIn(it) }
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        val home = (main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment; val list = home.binding!!.homePreView.getRecyclerView()
        waitFor { list.isShown && home.adapter.items.size >= 5 }
        while (shadowOf(main).nextStartedActivity != null) Unit
        val item = (0 until list.adapter!!.itemCount).firstNotNullOf { p -> list.scrollToPosition(p).also { idle() }.let { textViews(list).firstOrNull { it.isShown && it.text.toString() == "拍照解题" } } }
        generateSequence(item.parent as ViewGroup) { it.parent as? ViewGroup }
            .firstNotNullOf { p -> (listOf<View>(p) + (0 until p.childCount).map(p::getChildAt)).firstOrNull { it.hasOnClickListeners() } }.tap().also { idle() }
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        camera.findViewById<View>(R.id.ivChoiceView).tap()
        waitFor { shadowOf(camera).peekNextStartedActivity()?.component?.className == MediaPickerActivity::class.java.name }
        val photo = File(app.cacheDir, "vote.jpg").also { f -> f.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        MediaPickerLauncher.pickCallback!!.onListReceived(arrayListOf(ImageMedia().apply { path = photo.path; mimeType = "image/jpeg" }))
        val clip = Robolectric.buildActivity(ClipImageActivity::class.java, shadowOf(camera).nextStartedActivityForResult.intent).setup().get()
        waitFor { clip.findViewById<android.widget.ImageView>(R.id.ivClipResult).drawable != null }
        clip.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        while (shadowOf(clip).nextStartedActivity != null) Unit; clip.findViewById<View>(R.id.ivConfirm).tap()
        var next: Intent? = null; waitFor { next = shadowOf(clip).nextStartedActivity; next != null }; val solve = Robolectric.buildActivity(SolveResultActivity::class.java, next).setup().get()
        val down = { solve.findViewById<View>(R.id.ivDownvote) } // the vote buttons show once the answer is in
        waitFor { solve.findViewById<View>(R.id.voteArea)?.isShown == true && down().hasOnClickListeners() }
        // The problem's tab carries its numbered label view (the tab strategy of the page).
        assertEquals("第1题", (solve.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.customView as TextView).text.toString())
        // The down-vote opens the sheet of the server's reasons; the pick goes out with the vote on that problem.
        val before = ChatRoutes.feedbackSent().size.also { down().tap() }
        fun panel() = (solve.supportFragmentManager.findFragmentByTag("SolveDownVoteFragment") as? SolveDownVoteFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView
        fun reason() = panel()?.let { v -> textViews(v).firstOrNull { it.text.toString() == "事实错误" } }
        waitFor { reason() != null }; reason()!!.tap(); ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        panel()!!.findViewById<View>(R.id.tvSubmit).tap()
        waitFor { ChatRoutes.feedbackSent().size > before && down().isSelected }
        val vote = ChatRoutes.feedbackSent().last()
        assertEquals(listOf("0", "problem_1", "wrong_fact"), listOf("feedbackType", "artifactId").map { vote.get(it).asString } + vote.getAsJsonArray("selectedReasonCodes").map { it.asString })
    }
}
