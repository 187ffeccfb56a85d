package com.solrodor.kmzs

import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup
import com.solrodor.kmzs.business.home.mermaid.MermaidDetailActivity
import com.solrodor.kmzs.business.home.table.TableCardView
import com.solrodor.kmzs.business.home.table.TableDetailActivity
import com.solrodor.kmzs.business.main.MainActivity
import io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan
import io.noties.markwon.ext.latex.JLatexMathBlock
import io.noties.markwon.ext.tables.TableRowSpan
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.noties.jlatexmath.JLatexMathDrawable
import unnamed.AssistantMessageBinding
import unnamed.ChatContentViewHolder
import unnamed.ChatSessionData
import unnamed.HomeFragment2
import unnamed.JsBridge
import unnamed.MarkdownUtils
import unnamed.MermaidDetailFragment
import unnamed.ViewBindingPage

/** An answer holding a markdown table, a mermaid block and a formula shows them as cards and drawings in the chat; each card opens its detail screen; its text is selected and copied, the table saved. */
@RunWith(RobolectricTestRunner::class)
class RichAnswerTest : AppTestBase() {

    /** The views the answer row of the general model's column shows, block by block. */
    private fun answerBlocks(chat: HomeChatActivity): List<View> {
        val list = coordinator(chat).sessions.getValue("general-chat").recyclerViews.single()
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) as? ChatContentViewHolder
        val box = row?.contentContainer?.takeIf { it.isShown } ?: return emptyList()
        return (0 until box.childCount).map { box.getChildAt(it) }
    }

    /** Markwon draws each table row as one TableRowSpan over its line. */
    private fun tableRowsDrawn(view: TextView) =
        (view.text as Spanned).getSpans(0, view.text.length, TableRowSpan::class.java).size

    private val rows = listOf(listOf("序号", "词", "字数"), listOf("1", "春", "1"), listOf("2", "夏", "1"), listOf("3", "秋", "1"))
    private val source = "graph TD\n    N0[春] --> N1[夏]\n    N1[夏] --> N2[秋]"

    /** Asks for a table and a flow chart of three words and waits until the answer shows both cards. */
    private fun askForTableAndChart(chat: HomeChatActivity) {
        chat.findViewById<EditText>(R.id.ed_input).setText("用表格和流程图列出 春 夏 秋")
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        waitFor {
            !coordinator(chat).isGenerating() &&
                answerBlocks(chat).any { it is TableCardView } && answerBlocks(chat).any { it is MermaidCardView }
        }
    }

    @Test
    fun aTableAndAMermaidBlockShowAsCardsThatOpenTheirScreens() {
        val chat = openHomeChat("richreader")
        askForTableAndChart(chat)
        // The table card holds the rows the server made from the prompt's words and draws them.
        Screen.draw(chat, "chat-rich-cards")
        val table = answerBlocks(chat).filterIsInstance<TableCardView>().single()
        assertEquals(rows, table.items)
        assertEquals(rows.size, tableRowsDrawn(table.tableTextView))
        // The mermaid card shows its diagram's source.
        val mermaid = answerBlocks(chat).filterIsInstance<MermaidCardView>().single()
        assertEquals(source, mermaid.code)
        assertEquals(source, mermaid.tvCode.text.toString())
        // The table's enlarge button opens the table screen, which draws the same rows.
        table.amplifyButton.tap()
        val tableIntent = shadowOf(chat).nextStartedActivity.also { assertEquals(TableDetailActivity::class.java.name, it.component!!.className) }
        val tableScreen = Robolectric.buildActivity(TableDetailActivity::class.java, tableIntent).setup().get()
        val page = tableScreen.pageTask as ViewBindingPage
        assertEquals(rows, (page.extra as Lazy<*>).value)
        val tvTable = (page.binding as AssistantMessageBinding).tvTable
        assertEquals(rows.size, tableRowsDrawn(tvTable))
        // Drawn, each row spans the text view, laid out across the page with the cells' texts in it.
        tvTable.draw(Canvas(Bitmap.createBitmap(tvTable.width.coerceAtLeast(1), tvTable.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
        val spans = (tvTable.text as Spanned).let { text -> text.getSpans(0, text.length, TableRowSpan::class.java).sortedBy { text.getSpanStart(it) } }
        assertTrue(tvTable.isShown && tvTable.width > tableScreen.window.decorView.width / 2 && tvTable.height >= rows.size * tvTable.lineHeight)
        assertTrue(spans.all { it.getSize(tvTable.paint, tvTable.text, 0, 0, null) == tvTable.width })
        assertEquals(rows, spans.map { row -> (0 until 3).map { row.findLayoutForHorizontalOffset(row.cellWidth() * it + row.cellWidth() / 2)?.text.toString() } })
        Screen.draw(tableScreen, "table-detail")
        // The mermaid card's enlarge button opens the diagram screen, whose page is handed the source.
        mermaid.ivAmplify.tap()
        val mermaidIntent = shadowOf(chat).nextStartedActivity.also { assertEquals(MermaidDetailActivity::class.java.name, it.component!!.className) }
        assertEquals(source, mermaidIntent.getStringExtra("key_mermaid_source"))
        val mermaidScreen = Robolectric.buildActivity(MermaidDetailActivity::class.java, mermaidIntent).setup().get()
        assertEquals(source, JsBridge(mermaidScreen.pageTask as MermaidDetailFragment).getSource())
        // Its code tab shows the source.
        mermaidScreen.findViewById<View>(R.id.tabCode).tap()
        Screen.draw(mermaidScreen, "mermaid-detail-code")
        assertEquals(View.VISIBLE, mermaidScreen.findViewById<View>(R.id.llMermaidCode).visibility)
        assertEquals(source, mermaidScreen.findViewById<TextView>(R.id.tvCode).text.toString())
    }

    @Test
    fun theCopyButtonsPutTheTableAndTheDiagramSourceOnTheClipboard() {
        val chat = openHomeChat("richreader")
        askForTableAndChart(chat)
        val clipboard = chat.getSystemService(ClipboardManager::class.java)
        // The table goes as HTML with a tab-separated plain form.
        answerBlocks(chat).filterIsInstance<TableCardView>().single().copyButton.tap()
        val tableClip = clipboard.primaryClip!!.getItemAt(0)
        assertEquals(rows.joinToString("\n") { it.joinToString("\t") }, tableClip.text.toString())
        assertEquals(rows.flatten(), Regex("<t[hd]>([^<]*)</t[hd]>").findAll(tableClip.htmlText).map { it.groupValues[1] }.toList())
        // The diagram goes as its mermaid source.
        answerBlocks(chat).filterIsInstance<MermaidCardView>().single().ivCopy.tap()
        assertEquals(source, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theTableScreenSharesTheTableAsACsvFile() {
        val chat = openHomeChat("richreader")
        askForTableAndChart(chat)
        answerBlocks(chat).filterIsInstance<TableCardView>().single().amplifyButton.tap()
        val tableScreen = Robolectric.buildActivity(TableDetailActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit // what start-up opened
        tableScreen.findViewById<View>(R.id.ivShare).tap()
        var sent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { sent = it } != null }
        // The chooser carries a send intent with the CSV file (UTF-8 BOM first) the app wrote.
        val send = sent!!.let { it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: it }
        assertEquals("text/csv", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // (Not closed: closing a provider stream needs java.io opened to Robolectric, which this JVM doesn't.)
        val csv = app.contentResolver.openInputStream(uri)!!.readBytes().toString(Charsets.UTF_8)
        assertEquals("\uFEFF" + rows.joinToString("\n") { it.joinToString(",") }, csv)
    }

    /** The user's finger held on the middle of [text]'s first line until it counts as a long press, then lifted. */
    private fun longPress(text: TextView) {
        val at = IntArray(2).also { text.getLocationOnScreen(it) }
        val x = text.width / 2f
        val y = text.totalPaddingTop + (text.layout.getLineTop(0) + text.layout.getLineBottom(0)) / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = text.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0)
            .apply { offsetLocation(-at[0].toFloat(), -at[1].toFloat()) })
        touch(MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(MotionEvent.ACTION_UP)
    }

    @Test
    fun aLongPressedAnswerIsCopiedWholeOrBySelectedSentence() {
        val chat = openHomeChat("richreader")
        askForTableAndChart(chat)
        val clipboard = chat.getSystemService(ClipboardManager::class.java)
        val sentence = "你的问题是：「用表格和流程图列出 春 夏 秋」"
        fun firstBlock() = answerBlocks(chat).first().findViewById<TextView>(R.id.textView)
        // The row may bind its last chunk after the stream ends: its text then holds the whole first sentence.
        waitFor { firstBlock().text.startsWith(sentence) }
        val first = firstBlock()
        // The menu's copy takes the whole answer.
        longPress(first)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.tvCopy).tap()
        val whole = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(whole, whole.startsWith(sentence) && whole.contains("模型：通用对话"))
        // Its "select text" selects the sentence under the finger; the selection's copy button copies just that.
        longPress(first)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.tvSelectText).tap()
        val selection = TextSelectionPopup.activeInstance!!
        assertTrue(selection.popupWindow.isShowing)
        selection.binding.copyLayout.tap()
        assertEquals(sentence, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aFormulaIsDrawnByJLatexMathAndTheTableCardSavesItsPictureToTheAlbum() {
        // The system creates the manifest's providers at the app's start: jlatexmath-android's loads the formula fonts.
        val app = RuntimeEnvironment.getApplication()
        val latexInit = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            .single { it.name == "ru.noties.jlatexmath.JLatexMathInitProvider" }
        (Class.forName(latexInit.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(app, latexInit)
        PptExportTest.Downloads.files.clear()
        Robolectric.setupContentProvider(PptExportTest.Downloads::class.java, "media")
        val chat = openHomeChat("richreader")
        chat.findViewById<EditText>(R.id.ed_input).setText("用表格和公式列出 春 夏 秋")
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        fun formulas() = answerBlocks(chat).mapNotNull { it.findViewById<TextView>(R.id.textView)?.text as? Spanned }
            .flatMap { it.getSpans(0, it.length, JLatexAsyncDrawableSpan::class.java).toList() }
        waitFor { !coordinator(chat).isGenerating() && formulas().singleOrNull()?.drawable?.hasResult() == true }
        // The server's formula block counts the three words; JLatexMath draws it.
        val formula = formulas().single().drawable
        assertEquals("n = 3", formula.destination)
        assertTrue((formula.result as JLatexMathDrawable).intrinsicWidth > 0)
        // The table card's save button puts the table's picture into the album.
        answerBlocks(chat).filterIsInstance<TableCardView>().single().downloadButton.tap()
        waitFor { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.str_save_album_suc) }
        val (name, bytes) = PptExportTest.Downloads.files.entries.single()
        assertTrue(name, name.startsWith("table_") && name.endsWith(".png") && bytes.size() > 0)
    }

    @Test
    fun aFormulaBlockOverSeveralLinesEndsAtItsClosingFenceNotAtABracket() {
        val markwon = MarkdownUtils.createChatMarkwon(RuntimeEnvironment.getApplication(), mutableMapOf())
        val block = markwon.parse("\\[\nx \\in [0,1]\ny = 2x\n\\]").firstChild as JLatexMathBlock
        assertTrue(block.latex(), block.latex().startsWith("x \\in [0,1]\ny = 2x"))
        assertEquals(null, block.next)
    }
}
