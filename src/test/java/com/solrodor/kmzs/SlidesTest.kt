package com.solrodor.kmzs

import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocFragment as SlidesDocPage
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import unnamed.BannerPagerAdapter2
import unnamed.HomePreFragment
import unnamed.SlidesDocFragment
import unnamed.SlidesDocViewModel
import unnamed.UserPrefs
import unnamed.UserSessionManager

/** Slides (AI PPT v2) from the home banner "一键生成PPT": a topic's outline streams into its chat, the document opens in the editor. */
@RunWith(RobolectricTestRunner::class)
class SlidesTest : AppTestBase() {

    private var user = 0L

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun textViews(view: View): List<TextView> = if (view is ViewGroup) (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /** Signs a user with 100 points in (the device online), opens the home tab and taps the slides banner, as the user does. */
    private fun openSlides(): SlidesHostActivity {
        user = server.addUser("slides")
        return openSlidesFromBanner(user)
    }

    private fun shown(activity: SlidesHostActivity, text: String): TextView? = idle().let { textViews(activity.window.decorView).firstOrNull { it.isShown && it.text.toString() == text } }

    private fun state(activity: SlidesHostActivity) = ViewModelProvider(activity)[SlidesDocViewModel::class.java].controller.state.value

    /** The page the slides host shows now (chat, document or outline). */
    private fun page(activity: SlidesHostActivity) = activity.supportFragmentManager.findFragmentById(R.id.navHostSlides)!!.childFragmentManager.primaryNavigationFragment

    /** Opens the chat bar's history sheet and returns the row of the conversation titled [title] once it is listed. */
    private fun historyRow(activity: SlidesHostActivity, title: String): View {
        activity.findViewById<View>(R.id.ivHistory).tap().also { idle() }
        val sheet = page(activity)!!.childFragmentManager.findFragmentByTag("slides_history") as SlidesHistorySheet
        var row: TextView? = null
        waitFor { row = textViews(sheet.binding!!.historyList).firstOrNull { it.text.toString() == title }; row != null }
        sheet.dialog?.let { Screen.draw(it, "slides-history") }
        return row!!.parent as View
    }

    /** Sends [topic] in the chat; the assistant's answer and its outline card, one numbered line a page, stream in. */
    private fun askOutline(activity: SlidesHostActivity, topic: String) {
        activity.findViewById<EditText>(R.id.edInput).setText(topic)
        activity.findViewById<View>(R.id.ivSubmit).tap()
        waitFor { shown(activity, activity.getString(R.string.slides_generate_from_outline)) != null && !state(activity).isBusy }
        assertTrue(shown(activity, "好的，这是「$topic」的大纲，共6页，确认后即可生成PPT。") != null)
        Screen.draw(activity, "slides-chat")
        assertTrue(shown(activity, "1. $topic\n2. $topic · 第1部分\n3. $topic · 第2部分\n4. $topic · 第3部分\n5. $topic · 第4部分\n6. 总结") != null)
    }

    /** Asks the outline of [topic]; its card's generate makes the document, which opens in the editor. */
    private fun makeDocument(activity: SlidesHostActivity, topic: String): SlidesDocFragment {
        askOutline(activity, topic)
        shown(activity, activity.getString(R.string.slides_generate_from_outline))!!.tap()
        waitFor { page(activity) is SlidesDocPage }
        return ((page(activity) as SlidesDocPage).fragmentView as SlidesDocFragment).also { doc -> waitFor { doc.adapter.pages.size == 6 && !state(activity).isBusy } }
    }

    /** Taps the editor's download and the sheet's export (as [format]); returns the toast it ends with. */
    private fun export(activity: SlidesHostActivity, doc: SlidesDocFragment, format: Int): String {
        doc.viewBinding.ivDownload.tap().also { idle() }
        val sheet = activity.supportFragmentManager.findFragmentByTag("export") as SlidesExportSheet
        sheet.binding!!.formatGroup.check(format)
        sheet.binding!!.btnExport.tap()
        // The server answers "processing" first; the export is polled every 2 s until its file is ready.
        repeat(3) { waitFor { ShadowToast.getTextOfLatestToast() != null } }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    @Test
    fun anOutlineBecomesADocumentAndAnAiActionReworksACitedPage() {
        val activity = openSlides()
        val doc = makeDocument(activity, "新能源汽车")
        // The editor shows the document's title and its six rendered pages; making it took 5 points.
        assertTrue(shown(activity, "新能源汽车") != null && doc.adapter.pages.all { it.previewUrl.isNotBlank() })
        assertEquals(95L, server.state.requireUser(user).points)
        // The user taps page 2 to cite it, then asks the AI to rework it.
        val before = doc.adapter.pages.map { it.previewUrl }
        doc.viewBinding.footer.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        assertTrue(shown(activity, activity.getString(R.string.slides_page_index, 2)) != null)
        doc.viewBinding.frame.findViewById<EditText>(R.id.edInput).setText("加入数据图表")
        doc.viewBinding.frame.findViewById<View>(R.id.ivSubmit).tap()
        waitFor { doc.adapter.pages.map { it.previewUrl } != before && !state(activity).isBusy }
        // Only the cited page was rewritten.
        assertEquals(listOf(false, true, false, false, false, false), doc.adapter.pages.mapIndexed { i, p -> p.previewUrl != before[i] })
        // Back in the chat, a new chat; the history sheet's row opens this conversation again with its question, outline and document card.
        val earlier = state(activity).sessionId
        doc.viewBinding.image.tap()
        waitFor { page(activity) !is SlidesDocPage }
        activity.findViewById<View>(R.id.ivNew).tap()
        waitFor { state(activity).sessionId != earlier && state(activity).messages.isEmpty() }
        historyRow(activity, "新能源汽车").tap()
        waitFor { state(activity).sessionId == earlier && shown(activity, activity.getString(R.string.slides_doc_done)) != null }
        assertEquals(earlier, state(activity).sessionId)
        assertTrue(shown(activity, activity.getString(R.string.slides_doc_done)) != null)
        Screen.draw(activity, "slides-reopened")
        // The list opens at the last round with the document card; the question and its outline are above, as a finger scrolls up.
        activity.findViewById<RecyclerView>(R.id.chatList).scrollBy(0, -10_000)
        assertTrue(shown(activity, "好的，这是「新能源汽车」的大纲，共6页，确认后即可生成PPT。") != null)
        assertTrue(textViews(activity.window.decorView).any { it.isShown && it.id == R.id.tvUser && it.text.toString() == "新能源汽车" })
        Screen.draw(activity, "slides-reopened-top")
    }

    @Test
    fun theHistoryButtonReopensAnEarlierConversation() {
        val activity = openSlides()
        askOutline(activity, "品牌发布会")
        val earlier = state(activity).sessionId
        val answer = "好的，这是「品牌发布会」的大纲，共6页，确认后即可生成PPT。"
        activity.findViewById<View>(R.id.ivNew).tap()
        waitFor { shown(activity, answer) == null }
        // The chat bar's history opens the history sheet, listing the earlier conversation; tapping it opens it again.
        historyRow(activity, "品牌发布会").tap()
        waitFor { state(activity).sessionId == earlier && shown(activity, answer) != null }
    }

    @Test
    fun deletingTheOpenConversationFromTheHistorySheetResetsTheChat() {
        val activity = openSlides()
        askOutline(activity, "产品路演")
        val open = state(activity).sessionId
        // The row's long-press menu deletes the conversation after the confirm dialog; the chat behind starts afresh.
        historyRow(activity, "产品路演").performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.tvDel).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).tap()
        waitFor { state(activity).sessionId != open && shown(activity, "好的，这是「产品路演」的大纲，共6页，确认后即可生成PPT。") == null }
        assertTrue(state(activity).messages.isEmpty())
    }

    @Test
    fun theDocumentIsExportedAsPdfAndShared() {
        val activity = openSlides()
        val doc = makeDocument(activity, "年度总结")
        // The first file the app saves into the device's Downloads lands here.
        val saved = ByteArrayOutputStream().also { out -> shadowOf(activity.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1)) { out } }
        assertEquals(activity.getString(R.string.aippt_export_success, "Download/年度总结.pdf"), export(activity, doc, R.id.rbPdf))
        assertEquals("%PDF", String(saved.toByteArray(), 0, 4))
        // Shared: the server's link is copied; it opens the document's pages.
        doc.viewBinding.ivShare.tap()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.toast_link_copied) }
        val page = URL(activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()).readText()
        assertTrue(page, page.contains("<h1>年度总结</h1>") && page.contains("<h2>总结</h2>"))
    }

    @Test
    fun aDocumentWhoseSessionWasDeletedElsewhereIsNotExported() {
        val activity = openSlides()
        val doc = makeDocument(activity, "季度复盘")
        // The user deletes the conversation on another device; its document goes with it.
        (URL(server.baseUrl() + "api/v2/ai/chat/sync/session/delete").openConnection() as HttpURLConnection).run {
            doOutput = true
            setRequestProperty("Authorization", "Bearer " + server.issueToken(user))
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("{\"sessionId\":\"${state(activity).sessionId}\"}".toByteArray()) }
            assertEquals(200, responseCode)
        }
        // The server's refusal (9105: no such document) is shown as the app words it.
        assertEquals(activity.getString(R.string.biz_error_9105), export(activity, doc, R.id.rbPptx))
    }
}
