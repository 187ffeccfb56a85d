package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.aippt.AiPptActivity
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import com.solrodor.kmzs.business.aippt.outline.AiPptOutlinePreviewFragment as OutlinePreviewPage
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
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
import unnamed.AiPptOutlinePreviewFragment as OutlinePreview
import unnamed.AiPptViewModel
import unnamed.HomePreFragment
import unnamed.PptTaskItem
import unnamed.UserPrefs
import unnamed.UserSessionManager

/** AI PPT from the home tab's "AI PPT" item: a topic streams an outline in, its render task is polled to its end. */
@RunWith(RobolectricTestRunner::class)
class PptTest : AppTestBase() {

    private var user = 0L

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun textViews(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /** Signs a user with [points] in, opens the home tab and taps its AI PPT item, as the user does. */
    private fun openPpt(points: Long): AiPptActivity {
        giveConsent()
        user = server.addUser("ppt")
        server.state.requireUser(user).newUserRewardClaimed = true // a returning user, past the new-user points
        server.setPoints(user, points)
        signIn(user)
        runBlocking { UserSessionManager.syncIntegral() } // the balance, which the login success refreshes (LoginEventListener)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { UserPrefs.getInstance().getIntegral() == points.toString() }
        val home = (main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment
        val list = home.binding!!.homePreView.getRecyclerView()
        var item: TextView? = null
        waitFor {
            (0 until (list.adapter?.itemCount ?: 0)).any { position ->
                list.scrollToPosition(position).also { idle() }
                item = textViews(list).firstOrNull { it.isShown && it.text.toString() == "AI PPT" }
                item != null
            }
        }
        // The item's card: the nearest clickable ancestor, or a clickable sibling laid over it.
        var view: View = item!!
        while (true) {
            val parent = view.parent as ViewGroup
            val target = (listOf(parent) + (0 until parent.childCount).map { parent.getChildAt(it) }).firstOrNull { it.hasOnClickListeners() }
            if (target != null) { target.tap(); idle(); break }
            view = parent
        }
        var next = shadowOf(main).nextStartedActivity
        while (next != null && next.component?.className != AiPptActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(AiPptActivity::class.java, next!!).setup().get()
    }

    private fun task(activity: AiPptActivity) = ViewModelProvider(activity).get(AiPptViewModel::class.java)
        .uiState.items.value.filterIsInstance<PptTaskItem>().lastOrNull()?.task

    /** The shown text view reading [text], the chat list scrolled to its end. */
    private fun shown(activity: AiPptActivity, text: String): TextView? {
        val list = activity.findViewById<RecyclerView>(R.id.chat_list)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        return textViews(activity.window.decorView).firstOrNull { it.isShown && it.text.toString() == text }
    }

    /** Taps the view showing [text]: its nearest clickable ancestor (the card it sits on). */
    private fun tap(activity: AiPptActivity, text: String) {
        var view: View = shown(activity, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.tap().also { idle() }
    }

    /** Types the topic and sends it; the outline streams into the chat until its generate button shows. */
    private fun askOutline(activity: AiPptActivity, topic: String) {
        activity.findViewById<EditText>(R.id.edInput).setText(topic)
        activity.findViewById<View>(R.id.ivSubmit).tap()
        waitFor { shown(activity, activity.getString(R.string.aippt_task_generate_hint)) != null }
        waitFor { !ViewModelProvider(activity).get(AiPptViewModel::class.java).isBusy() } // the outline round has ended
    }

    /** Taps the outline card's generate button and confirms; the render task runs until it ends. */
    private fun generate(activity: AiPptActivity) {
        shown(activity, activity.getString(R.string.aippt_task_generate_hint))!!.tap().also { idle() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).tap()
        repeat(3) { waitFor { task(activity)?.state.let { it != null && it != 0 } } } // polled every 3 s
    }

    @Test
    fun aTopicStreamsAnOutlineAndItsPptIsRendered() {
        val activity = openPpt(100)
        askOutline(activity, "新能源汽车")
        // The outline the server streamed page by page: a cover, the body pages, a closing page.
        for (title in listOf("封面：新能源汽车", "背景", "总结与展望")) assertTrue(title, shown(activity, title) != null)
        Screen.draw(activity, "ppt-chat")
        generate(activity)
        // The task was polled until the server had rendered all six pages; its card says so, and the render took 5 points.
        assertEquals(1 to 6, task(activity)!!.let { it.state to it.generatedPages })
        assertTrue(shown(activity, activity.getString(R.string.aippt_task_success_hint)) != null)
        assertEquals(95L, server.state.requireUser(user).points)
    }

    /** The outline preview the page's nav host shows, once it lists the outline's pages: the texts its rows show, scrolled through. */
    private fun outlinePreview(activity: AiPptActivity): List<String> {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_aippt)!!.childFragmentManager
        var preview: OutlinePreview? = null
        waitFor { preview = (host.primaryNavigationFragment as? OutlinePreviewPage)?.fragmentView as? OutlinePreview; preview?.outlineAdapter?.pages?.isNotEmpty() == true }
        val list = preview!!.binding.rvOutlinePages
        return (0 until list.adapter!!.itemCount).flatMap { position ->
            list.scrollToPosition(position).also { idle() }
            textViews(list).filter { it.isShown }.map { it.text.toString() }
        }
    }

    @Test
    fun theOutlineOpensInItsPreviewWhoseGenerateOpensTheTemplatePage() {
        val activity = openPpt(100)
        askOutline(activity, "新能源汽车")
        val titles = listOf("封面：新能源汽车", "背景", "总结与展望")
        // The outline card's "大纲预览" opens the preview with the streamed outline; its close leads back to the chat.
        tap(activity, activity.getString(R.string.aippt_outline_preview_title))
        outlinePreview(activity).let { assertTrue(it.toString(), it.containsAll(titles)) }
        Screen.draw(activity, "ppt-outline")
        activity.findViewById<View>(R.id.ivClose).tap().also { idle() }
        generate(activity)
        // The rendered task's "编辑大纲" opens the preview of the outline it was rendered from.
        tap(activity, activity.getString(R.string.aippt_task_done_edit))
        outlinePreview(activity).let { assertTrue(it.toString(), it.containsAll(titles)) }
        // The preview's generate opens the template page, listing the server's templates.
        activity.findViewById<View>(R.id.llGeneratePpt).tap().also { idle() }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_aippt)!!.childFragmentManager
        val templates = host.fragments.filterIsInstance<AiPptTemplateDialog>().single()
        waitFor { (templates.binding!!.rvLibraryTemplates.adapter?.itemCount ?: 0) > 0 }
        templates.dialog?.let { Screen.draw(it, "ppt-template") } ?: Screen.draw(activity, "ppt-template")
    }

    @Test
    fun aRenderTheUserLacksPointsForSendsThemToTheSubscription() {
        val activity = openPpt(3)
        askOutline(activity, "年度总结")
        generate(activity)
        // The server refuses the 5-point render; the card offers points, and tapping it finds the user short of them.
        assertEquals("9112", task(activity)!!.errCode)
        tap(activity, activity.getString(R.string.aippt_task_err_points_non_vip))
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(SubscribeActivity::class.java.name, next!!.component!!.className)
        assertEquals(3L, server.state.requireUser(user).points)
    }

    @Test
    fun aRefusedRenderIsRetriedOncePointsAreThere() {
        val activity = openPpt(100)
        server.setPoints(user, 3) // spent on another device
        askOutline(activity, "产品发布")
        generate(activity)
        assertEquals("9112", task(activity)!!.errCode)
        server.setPoints(user, 50) // bought on another device
        tap(activity, activity.getString(R.string.aippt_task_err_points_non_vip))
        // The points check passes now, and the task's failed pages are rendered again.
        repeat(3) { waitFor { task(activity)!!.state == 1 } }
        assertEquals(1 to 6, task(activity)!!.let { it.state to it.generatedPages })
        assertTrue(shown(activity, activity.getString(R.string.aippt_task_success_hint)) != null)
        assertEquals(45L, server.state.requireUser(user).points)
    }
}
