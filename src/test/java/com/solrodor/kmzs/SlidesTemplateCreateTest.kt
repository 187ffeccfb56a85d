package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocFragment as SlidesDocPage
import com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity
import com.solrodor.kmzs.business.slides.ui.outline.SlidesOutlineFragment
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AiPptRemoteRepository
import unnamed.OutlineFragment
import unnamed.SlidesDocFragment
import unnamed.SlidesDocViewModel

/** Slides templates: a text template made in the outline's template sheet is saved, listed first and applied. */
@RunWith(RobolectricTestRunner::class)
class SlidesTemplateCreateTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun shown(root: View, text: String): TextView? = idle().let { views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text } }

    private fun busy(activity: SlidesHostActivity) = ViewModelProvider(activity)[SlidesDocViewModel::class.java].controller.state.value.isBusy

    private fun page(activity: SlidesHostActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.navHostSlides)!!.childFragmentManager.primaryNavigationFragment

    @Test
    fun aTemplateMadeInTheSheetIsSavedAndApplied() {
        // From the home banner: a topic, its outline, the document, then the outline editor.
        val activity = openSlidesFromBanner(server.addUser("tplnew"))
        activity.findViewById<EditText>(R.id.edInput).setText("新品发布")
        activity.findViewById<View>(R.id.ivSubmit).tap()
        val generate = activity.getString(R.string.slides_generate_from_outline)
        waitFor { shown(activity.window.decorView, generate) != null && !busy(activity) }
        shown(activity.window.decorView, generate)!!.tap()
        waitFor { page(activity) is SlidesDocPage }
        val doc = (page(activity) as SlidesDocPage).fragmentView as SlidesDocFragment
        waitFor { doc.adapter.pages.size == 6 && !busy(activity) }
        Screen.draw(activity, "slides-doc")
        settled { views(doc.viewBinding.content).firstOrNull { it is ConstraintLayout && it.hasOnClickListeners() } }.tap().also { idle() }
        val edit = activity.getString(R.string.aippt_outline_preview_title)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostSlides)!!.childFragmentManager
        // The chat sheet's rows may still be laid out anew: a finger taps the settled entry.
        settled { host.findFragmentByTag("slides_chat")?.view?.let { shown(it, edit) } }.tap()
        waitFor { page(activity) is SlidesOutlineFragment }
        val outline = (page(activity) as SlidesOutlineFragment).fragmentView as OutlineFragment
        Screen.draw(activity, "slides-outline")
        outline.viewBinding.btnChangeTemplate.tap().also { idle() }
        val fm = page(activity)!!.childFragmentManager
        val sheet = fm.findFragmentByTag("slides_tpl") as SlidesTemplateSheet
        // The sheet's create button opens the create dialog; the user makes a text template.
        sheet.binding!!.btnCreateTemplate.tap().also { idle() }
        sheet.dialog?.let { Screen.draw(it, "slides-template-sheet") }
        val create = (fm.findFragmentByTag("AiPptCreateTemplateDialog") as DialogFragment).also { it.dialog?.let { d -> Screen.draw(d, "slides-template-create") } }.requireView()
        create.findViewById<View>(R.id.rbText).tap().also { idle() }
        create.findViewById<EditText>(R.id.etName).setText("发布会模板")
        create.findViewById<EditText>(R.id.etContent).setText("简洁科技风")
        create.findViewById<View>(R.id.btnConfirm).tap()
        // Saved on the server, first in the sheet's own text list, applied to the outline, sheet closed.
        waitFor { outline.outlineTitle == "发布会模板" }
        assertEquals(listOf("发布会模板"), runBlocking { AiPptRemoteRepository.fetchMyTemplates("TEXT").getOrThrow() }.map { it.name })
        assertEquals("发布会模板", sheet.myTextTemplates.first().name)
        waitFor { fm.findFragmentByTag("slides_tpl") == null }
        assertEquals(null, fm.findFragmentByTag("slides_tpl"))
    }
}
