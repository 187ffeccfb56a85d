package com.solrodor.kmzs

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.bean.PptTemplateSaveRequest
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocFragment as SlidesDocPage
import com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity
import com.solrodor.kmzs.business.slides.ui.outline.SlidesOutlineFragment
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.AiPptRemoteRepository
import unnamed.BannerPagerAdapter2
import unnamed.HomePreFragment
import unnamed.OutlineFragment
import unnamed.SlidesDocFragment
import unnamed.SlidesDocViewModel
import unnamed.UserPrefs
import unnamed.UserSessionManager

/** Slides templates: the user's own template is deleted from the outline editor's template sheet. */
@RunWith(RobolectricTestRunner::class)
class SlidesTemplateDeleteTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun shown(root: View, text: String): TextView? = idle().let { views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text } }

    private fun state(activity: SlidesHostActivity) = ViewModelProvider(activity)[SlidesDocViewModel::class.java].controller.state.value

    private fun page(activity: SlidesHostActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.navHostSlides)!!.childFragmentManager.primaryNavigationFragment

    /** A signed-in user with 100 points taps the home banner "一键生成PPT" and sends [topic]; the document it makes opens. */
    private fun openDocument(topic: String): Pair<SlidesHostActivity, SlidesDocFragment> {
        // The user saved a text template earlier, as the create-template dialog does.
        val activity = openSlidesFromBanner(server.addUser("tpl")) {
            runBlocking { AiPptRemoteRepository.saveTemplate(PptTemplateSaveRequest(type = "TEXT", name = "我的蓝色模板", content = "蓝色商务风", images = emptyList())) }
        }
        activity.findViewById<EditText>(R.id.edInput).setText(topic)
        activity.findViewById<View>(R.id.ivSubmit).tap()
        val generate = activity.getString(R.string.slides_generate_from_outline)
        waitFor { shown(activity.window.decorView, generate) != null && !state(activity).isBusy }
        shown(activity.window.decorView, generate)!!.tap()
        waitFor { page(activity) is SlidesDocPage }
        val doc = (page(activity) as SlidesDocPage).fragmentView as SlidesDocFragment
        waitFor { doc.adapter.pages.size == 6 && !state(activity).isBusy }
        return activity to doc
    }

    @Test
    fun theUsersOwnTemplateIsDeletedFromTheOutlineTemplateSheet() {
        val (activity, doc) = openDocument("季度复盘")
        // The AI bar opens the chat sheet; the outline card's edit opens the outline editor.
        settled { views(doc.viewBinding.content).firstOrNull { it is ConstraintLayout && it.hasOnClickListeners() } }.tap().also { idle() }
        val edit = activity.getString(R.string.aippt_outline_preview_title)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostSlides)!!.childFragmentManager
        // The chat sheet's rows may still be laid out anew: a finger taps the settled entry.
        settled { host.findFragmentByTag("slides_chat")?.view?.let { shown(it, edit) } }.tap()
        waitFor { page(activity) is SlidesOutlineFragment }
        val outline = (page(activity) as SlidesOutlineFragment).fragmentView as OutlineFragment
        outline.viewBinding.btnChangeTemplate.tap().also { idle() }
        val sheet = page(activity)!!.childFragmentManager.findFragmentByTag("slides_tpl") as SlidesTemplateSheet
        sheet.binding!!.tabText.tap()
        // The overview and the tab's own load each lay the list out anew when they end: a finger taps the settled row.
        settled { sheet.binding!!.rvMyTemplates.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.ivDelete) }.tap().also { idle() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).tap()
        // The server deletes it; the sheet drops it and shows the empty view.
        waitFor { sheet.myTextTemplates.isEmpty() }
        assertEquals(emptyList<Any>(), runBlocking { AiPptRemoteRepository.fetchMyTemplates("TEXT").getOrThrow() })
        assertEquals(View.VISIBLE, sheet.binding!!.myTemplateEmpty.visibility)
    }
}
