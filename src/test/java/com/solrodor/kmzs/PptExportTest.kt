package com.solrodor.kmzs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.aippt.AiPptActivity
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import java.io.ByteArrayOutputStream
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AiPptViewModel
import unnamed.HomePreFragment
import unnamed.PptTaskItem
import unnamed.UserPrefs
import unnamed.UserSessionManager

/** A rendered AI PPT (PptTest's path) opened from its chat card: the result page lists its pages' pictures, downloads it as PPTX and shares its link. */
@RunWith(RobolectricTestRunner::class)
class PptExportTest : AppTestBase() {

    /** The device's MediaStore (authority "media"): the files saved into it, by display name. */
    class Downloads : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 1
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val row = ContentUris.withAppendedId(uri, files.size + 1L)
            val bytes = ByteArrayOutputStream().also { files[values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)] = it }
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { bytes }
            return row
        }

        companion object { val files = LinkedHashMap<String, ByteArrayOutputStream>() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun shownText(root: View, text: String) = views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    /** PptTest's path: a user with points taps the home tab's AI PPT item, asks for a topic and renders its PPT. */
    private fun renderPpt(topic: String): AiPptActivity {
        giveConsent()
        val user = server.addUser("ppt")
        server.state.requireUser(user).newUserRewardClaimed = true
        server.setPoints(user, 100)
        signIn(user)
        runBlocking { UserSessionManager.syncIntegral() } // the balance, which the login success refreshes
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        waitFor { UserPrefs.getInstance().getIntegral() == "100" }
        val list = ((main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView()
        var item: View? = null
        waitFor { (0 until (list.adapter?.itemCount ?: 0)).any { list.scrollToPosition(it).also { idle() }; item = shownText(list, "AI PPT"); item != null } }
        while (!item!!.hasOnClickListeners()) item = (item!!.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() } ?: p }
        item!!.tap().also { idle() }
        var next = shadowOf(main).nextStartedActivity
        while (next.component?.className != AiPptActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(AiPptActivity::class.java, next).setup().get()
        activity.findViewById<EditText>(R.id.edInput).setText(topic)
        activity.findViewById<View>(R.id.ivSubmit).tap()
        val generate = { shown(activity, activity.getString(R.string.aippt_task_generate_hint)) }
        waitFor { generate() != null }
        waitFor { !ViewModelProvider(activity).get(AiPptViewModel::class.java).isBusy() } // the outline round has ended
        generate()!!.tap().also { idle() }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).tap()
        val task = { ViewModelProvider(activity).get(AiPptViewModel::class.java).uiState.items.value.filterIsInstance<PptTaskItem>().lastOrNull()?.task }
        repeat(3) { waitFor { task()?.state == 1 } } // polled every 3 s
        return activity
    }

    /** The shown view reading [text] in the chat list, scrolled to its end. */
    private fun shown(activity: AiPptActivity, text: String): TextView? {
        val list = activity.findViewById<RecyclerView>(R.id.chat_list)
        list.scrollToPosition(list.adapter!!.itemCount - 1).also { idle() }
        return shownText(activity.window.decorView, text)
    }

    /** Taps the finished task card's "view" action: the result page of the task. */
    private fun openResult(activity: AiPptActivity): AiPptResultFragment {
        shown(activity, activity.getString(R.string.aippt_task_success_hint))
        views(activity.findViewById(R.id.chat_list)).first { it.id == R.id.rightAction && it.isShown }.tap().also { idle() }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_aippt)!!
        return host.childFragmentManager.primaryNavigationFragment as AiPptResultFragment
    }

    @Test
    fun theResultPageDownloadsThePptAsPptx() {
        Downloads.files.clear()
        Robolectric.setupContentProvider(Downloads::class.java, "media")
        val result = openResult(renderPpt("新能源汽车"))
        val title = result.requireView().findViewById<TextView>(R.id.tv_title).text.toString()
        assertEquals(result.taskEntity!!.title, title)
        assertEquals(result.getString(R.string.aippt_result_pages, 6), result.requireView().findViewById<TextView>(R.id.tv_page_count).text.toString())
        // The task's pages listed, each row showing its page's picture once loaded.
        val pages = result.requireView().findViewById<RecyclerView>(R.id.rv_pages)
        waitFor { pages.adapter?.itemCount == 6 }
        assertEquals(6, pages.adapter!!.itemCount)
        for (i in 5 downTo 0) {
            pages.scrollToPosition(i)
            val thumb = { pages.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<ImageView>(R.id.iv_page_thumb) }
            waitFor { thumb()?.drawable != null }
            assertTrue(thumb()!!.isShown && thumb()!!.drawable != null)
        }
        result.requireView().findViewById<View>(R.id.tv_download).tap().also { idle() }
        val dialog = result.childFragmentManager.findFragmentByTag("AiPptExportDialog") as DialogFragment
        Screen.draw(result.requireActivity(), "ppt-result")
        Screen.draw(dialog.requireDialog(), "ppt-export")
        dialog.requireDialog().findViewById<View>(R.id.btn_export_ppt).tap()
        waitFor { !dialog.isAdded }
        // The server's PPTX (a zip) saved under Downloads with the PPT's title as its name.
        val saved = Downloads.files["$title.pptx"]!!.toByteArray()
        assertEquals("PK", String(saved, 0, 2))
        assertEquals(result.getString(R.string.aippt_export_success, "Download/$title.pptx"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theResultPageSharesALinkToThePpt() {
        val activity = renderPpt("年度总结")
        val result = openResult(activity)
        result.requireView().findViewById<View>(R.id.tv_share).tap()
        var chooser: Intent? = null
        waitFor { chooser = shadowOf(activity).nextStartedActivity ?: chooser; chooser?.action == Intent.ACTION_CHOOSER }
        val text = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link opens the server's page of the PPT, titled as the PPT.
        val link = text.lines().last()
        assertTrue(URL(link).readText().contains("<h1>" + result.taskEntity!!.title + "</h1>"))
    }
}
