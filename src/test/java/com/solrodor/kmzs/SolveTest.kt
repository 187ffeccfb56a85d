package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.camera.clip.ClipImageActivity
import com.solrodor.kmzs.business.camera.solve.SolveResultActivity
import com.solrodor.kmzs.business.camera.solve.detail.SolveDetailActivity
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment
import com.solrodor.kmzs.business.camera.solve.history.SolveHistoryActivity
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** Photo solve (JOBS 38, VIP or a free solve gate): home item -> camera -> album photo -> crop -> solution streamed in; history, detail, down-vote, clear (JOBS 39). */
@RunWith(RobolectricTestRunner::class)
class SolveTest : AppTestBase() {
    private fun textViews(v: View): List<TextView> = if (v is TextView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { textViews(g.getChildAt(it)) } }.orEmpty()

    /** Scrolls the home list card by card to [title], then taps its nearest clickable ancestor or sibling. */
    private fun tap(list: RecyclerView, title: String) {
        val view = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOf { position ->
            list.scrollToPosition(position).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }.let { textViews(list).firstOrNull { it.isShown && it.text.toString() == title } }
        }
        generateSequence(view.parent as ViewGroup) { it.parent as? ViewGroup }
            .firstNotNullOf { p -> (listOf<View>(p) + (0 until p.childCount).map(p::getChildAt)).firstOrNull { it.hasOnClickListeners() } }
            .tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun answer(w: Int, h: Int) = "答：面积是 ${w * h}，周长是 ${2 * (w + h)}" // the stand-in server's, for a w x h photo

    /** Home -> camera -> album photo -> the crop page, shown (loaded and drawn) with the photo in its crop frame. */
    private fun cropPage(vip: Boolean): ClipImageActivity {
        giveConsent()
        server.addUser("solver").also { server.setVip(it, vip); signIn(it) } // confirming a crop takes VIP or a free solve left
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        val home = (main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment
        val list = home.binding!!.homePreView.getRecyclerView()
        waitFor { list.isShown && home.adapter.items.size >= 5 }
        while (shadowOf(main).nextStartedActivity != null) Unit // what start-up opened (the subscribe page)
        tap(list, "拍照解题") // the home item of the problem_solving type opens the camera
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The album button: with the photo permission granted the picker opens; it hands back the picked photo.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        camera.findViewById<View>(R.id.ivChoiceView).tap()
        waitFor { shadowOf(camera).peekNextStartedActivity()?.component?.className == MediaPickerActivity::class.java.name }
        val photo = File(app.cacheDir, "problem.jpg").also { f -> f.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        MediaPickerLauncher.pickCallback!!.onListReceived(arrayListOf(ImageMedia().apply { path = photo.path; mimeType = "image/jpeg" }))
        val clipIntent = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(ClipImageActivity::class.java.name to photo.path, clipIntent.component!!.className to clipIntent.getStringExtra("key_source"))
        val clip = Robolectric.buildActivity(ClipImageActivity::class.java, clipIntent).setup().get()
        waitFor { clip.findViewById<ImageView>(R.id.ivClipResult).drawable != null }
        clip.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        while (shadowOf(clip).nextStartedActivity != null) Unit
        return clip
    }

    /** The page [from] opens next (waited for), after a tap on its view [tapped] if given. */
    private fun next(from: Activity, tapped: Int? = null): Intent {
        tapped?.let { from.findViewById<View>(it).tap() }
        var i: Intent? = null; waitFor { i = shadowOf(from).nextStartedActivity; i != null }; return i!!
    }

    /** The crop page's confirm saves the crop and opens the solve result page; returns it with the crop's size. */
    private fun solveAPhoto(): Triple<SolveResultActivity, Int, Int> {
        val clip = cropPage(vip = true)
        val solveIntent = next(clip, R.id.ivConfirm)
        assertEquals(SolveResultActivity::class.java.name to true, solveIntent.component!!.className to clip.isFinishing)
        val crop = BitmapFactory.Options().apply { inJustDecodeBounds = true } // the saved crop's size
            .also { BitmapFactory.decodeFile(solveIntent.getStringExtra("key_image_path"), it) }
        return Triple(Robolectric.buildActivity(SolveResultActivity::class.java, solveIntent).setup().get(), crop.outWidth, crop.outHeight)
    }

    @Test
    fun aPhotoOfAProblemIsCroppedAndItsSolutionStreamsIn() {
        val before = ChatRoutes.askedStreams().size
        val (solve, w, h) = solveAPhoto()
        waitFor { Screen.texts(solve).any { it.contains(answer(w, h)) } }
        Screen.draw(solve, "solve-result")
        assertEquals("MODLIB_PROBLEM_SOLVING", ChatRoutes.askedStreams().drop(before).single().get("businessCode").asString)
        assertTrue(w > 0 && Screen.texts(solve).any { it.contains("面积 = $w × $h = ${w * h}") })
    }

    @Test
    fun theSolveIsInTheHistoryWhoseDetailShowsItAndTakesADownVote() {
        val (solve, w, h) = solveAPhoto()
        waitFor { Screen.texts(solve).any { it.contains(answer(w, h)) } }
        // The history button lists the user's solves from the server, grouped by day; a card opens its detail.
        val history = Robolectric.buildActivity(SolveHistoryActivity::class.java, next(solve, R.id.ivHistory)).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) == 2 && list.findViewHolderForAdapterPosition(1) != null }
        Screen.draw(history, "solve-history")
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.card).tap()
        val detailIntent = next(history)
        val detail = Robolectric.buildActivity(SolveDetailActivity::class.java, detailIntent).setup().get()
        waitFor { Screen.texts(detail).any { it.contains(answer(w, h)) } }
        Screen.draw(detail, "solve-detail")
        assertTrue(textViews(detail.findViewById(R.id.bottomSheet)).any { it.isShown && it.text.contains(answer(w, h)) }) // the solution sheet is shown
        // Its down-vote button opens the sheet of the server's reasons; the pick goes with the vote on that problem.
        val before = ChatRoutes.feedbackSent().size.also { detail.findViewById<View>(R.id.ivDownvote).tap() }
        fun panel() = (detail.supportFragmentManager.findFragmentByTag("SolveDownVoteFragment") as? SolveDownVoteFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView
        fun reason() = panel()?.let { v -> textViews(v).firstOrNull { it.text.toString() == "事实错误" } }
        waitFor { reason() != null }
        reason()!!.tap()
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        Screen.drawWindow(panel()!!, "solve-downvote-sheet")
        panel()!!.findViewById<View>(R.id.tvSubmit).tap()
        waitFor { ChatRoutes.feedbackSent().size > before && detail.findViewById<View>(R.id.ivDownvote).isSelected }
        val vote = ChatRoutes.feedbackSent().last() // and the button shows the down-vote
        assertEquals(listOf("0", "problem_1", detailIntent.getStringExtra("key_message_id"), "wrong_fact", "true"), listOf("feedbackType", "artifactId", "messageId")
            .map { vote.get(it).asString } + vote.getAsJsonArray("selectedReasonCodes").map { it.asString } + detail.findViewById<View>(R.id.ivDownvote).isSelected.toString())
        // The history's bin clears it after a confirm; the list empties once the server has dropped the solves.
        history.findViewById<View>(R.id.ivDel).tap()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().also { Screen.draw(it, "solve-history-delete") }.findViewById<View>(R.id.tvConfirm).tap()
        assertEquals(0, run { waitFor { list.adapter!!.itemCount == 0 }; list.adapter!!.itemCount })
    }

    @Test
    fun withoutVipOrAFreeSolveLeftTheConfirmOpensTheSubscribePage() {
        val clip = cropPage(vip = false)
        val next = next(clip, R.id.ivConfirm)
        assertTrue(next.toString() + next.extras, "solvecamera" in next.extras.toString() && !clip.isFinishing)
    }
}
