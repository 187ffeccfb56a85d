package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.agent.AgentGatherActivity
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.debug.DebugActivity
import com.solrodor.kmzs.business.agent.AgentSessionFragment
import com.solrodor.kmzs.business.agent.share.AgentShareFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatRoutes
import unnamed.AgentSessionFragment2
import unnamed.ChatContent
import unnamed.ChatEntityViewHolder
import com.solrodor.kmzs.widget.LpConstrainLayout
import unnamed.HomePreFragment
import unnamed.ShareSelectionController

/** Agents: one served on the home tab opens its chat, where a question is answered by the server's stream. */
@RunWith(RobolectricTestRunner::class)
class AgentTest : AppTestBase() {
    /** One user for all the tests: the agent's conversations stay on the device and on the server from test to test. */
    private companion object {
        val fan by lazy { server.addUser("agent-fan") }
        val AGENTS = setOf("写作助手", "小红书文案", "周报生成", "英语老师", "数学解题", "表格专家", "会议纪要", "旅行规划", "健康饮食")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    private fun textViews(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /** The shown text view of [list] reading [text], scrolling it item by item to find it. */
    private fun find(list: RecyclerView, text: String): TextView? {
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position).also { idle() }
            textViews(list).firstOrNull { it.isShown && it.text.toString() == text }?.let { return it }
        }
        return null
    }

    /** Taps [start] as a finger does: its nearest clickable ancestor, or a clickable sibling laid over it. */
    private fun tapView(start: View) {
        generateSequence(start.parent as ViewGroup) { it.parent as? ViewGroup }
            .firstNotNullOf { p -> (listOf<View>(p) + (0 until p.childCount).map { p.getChildAt(it) }).firstOrNull { it.hasOnClickListeners() } }
            .tap()
        idle()
    }

    /** Opens the main screen's home tab and taps the agent [name] there; returns the agent chat it opens. */
    private fun openAgentFromHome(name: String): AgentSessionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val list = ((main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView()
        waitFor { list.isShown && find(list, name) != null }
        while (shadowOf(main).nextStartedActivity != null) Unit // what start-up opened
        tapView(find(list, name)!!)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AgentSessionActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(AgentSessionActivity::class.java, next).setup().get()
            .also { chat -> waitFor { chat.findViewById<View>(R.id.top_loading).visibility == View.GONE } } // its conversation loaded
    }

    @Before fun signedIn() = giveConsent().also { signIn(fan) }

    private fun page(chat: AgentSessionActivity) = chat.supportFragmentManager.findFragmentById(R.id.fragment_container) as AgentSessionFragment

    private fun send(chat: AgentSessionActivity, prompt: String) {
        chat.findViewById<EditText>(R.id.ed_input).setText(prompt)
        chat.findViewById<View>(R.id.iv_input_operate).tap()
    }

    /** The page's conversation once the answer to [question] has ended: "role:text" of each message, oldest first. */
    private fun conversation(chat: AgentSessionActivity, question: String): List<String> {
        val holder = (page(chat).fragmentView as AgentSessionFragment2).agentViewModel!!.holder
        waitFor { holder.chatContents.size >= 2 && holder.chatContents[1].content == question && holder.chatContents[0].state == 3 }
        return holder.chatContents.reversed().map { (if (it.gravity == 0) "agent:" else "me:") + it.content }
    }

    @Test
    fun anAgentOnTheHomeTabAnswersTheQuestionInItsChat() {
        val chat = openAgentFromHome("英语老师") // the agent's chat: its name heads the page
        assertEquals("英语老师", chat.findViewById<TextView>(R.id.ivAgentName).text.toString())
        send(chat, "现在完成时怎么用")
        val answer = "你的问题是：「现在完成时怎么用」\n\n- 字数：8\n- 模型：通用对话"
        assertEquals(listOf("me:现在完成时怎么用", "agent:$answer"), conversation(chat, "现在完成时怎么用").takeLast(2))
        // The stream was asked on the agent's behalf, and the question and the answer show in the list.
        assertEquals("104", ChatRoutes.askedStreams().last().getAsJsonObject("sessionConfig").get("agentId").asString)
        val texts = Screen.texts(chat)
        Screen.draw(chat, "agent-chat")
        assertTrue(texts.toString(), texts.contains("现在完成时怎么用") && texts.map { it.trim() }.containsAll(listOf("你的问题是：「现在完成时怎么用」", "字数：8\n模型：通用对话")))
        // Sharing the answer opens the share sheet with the answer and its question chosen.
        val rows = (page(chat).fragmentView as AgentSessionFragment2).getBinding().chatList
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.loadingIcon).tap()
        waitFor { page(chat).childFragmentManager.fragments.any { it is AgentShareFragment } }
        val shareFragment = page(chat).childFragmentManager.fragments.filterIsInstance<AgentShareFragment>().single()
        Screen.draw(shareFragment.requireDialog(), "agent-share")
        val sheet = shareFragment.fragmentView as ShareSelectionController
        assertEquals(listOf(answer, "现在完成时怎么用"), sheet.chatEntities.filter { it.selected }.map { it.content })
    }

    @Test
    fun aLongPressedQuestionIsPutBackForEditingOrShared() {
        val chat = openAgentFromHome("英语老师")
        send(chat, "一般将来时")
        conversation(chat, "一般将来时")
        val rows = (page(chat).fragmentView as AgentSessionFragment2).getBinding().chatList
        // A long press on the question opens its action popup.
        fun popupOfQuestion(): View {
            val holder = rows.findViewHolderForAdapterPosition(1) as ChatEntityViewHolder
            (holder.contentView as LpConstrainLayout).gestureListener!!.onLongPress(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            idle()
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        }
        // Edit puts the question back into the input.
        popupOfQuestion().findViewById<View>(R.id.tv_edit).tap().also { idle() }
        assertEquals("一般将来时", chat.findViewById<EditText>(R.id.ed_input).text.toString())
        // Share opens the agent's share sheet with the question chosen.
        popupOfQuestion().findViewById<View>(R.id.tvShared).tap().also { idle() }
        waitFor { page(chat).childFragmentManager.fragments.any { it is AgentShareFragment } }
        val sheet = page(chat).childFragmentManager.fragments.filterIsInstance<AgentShareFragment>().single().fragmentView as ShareSelectionController
        assertTrue(sheet.chatEntities.filter { it.selected }.map { it.content }.contains("一般将来时"))
    }

    @Test
    fun theHistoryArrowPicksTheConversationAtItsFirstQuestion() {
        val chat = openAgentFromHome("英语老师")
        send(chat, "过去完成时")
        conversation(chat, "过去完成时")
        (page(chat).fragmentView as AgentSessionFragment2).getBinding().ivHistory.tap()
        val history = (page(chat).fragmentView as AgentSessionFragment2).bottomSheet!!
        Screen.draw(history, "agent-history")
        // The arrow of the newest conversation in the history picks it together with its first question.
        settled { history.binding.rvHistory.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.ivArrow) }.tap()
        val group = history.chatAdapter.groups[0]
        assertEquals(group.chatAgentEntity.id, history.chatRecord.mChatId)
        assertEquals((group.asks[0] as ChatContent).id, history.chatRecord.mAskId)
    }

    @Test
    fun theAgentReopensOnItsLastConversation() {
        val first = openAgentFromHome("英语老师")
        send(first, "被动语态")
        val asked = conversation(first, "被动语态")
        first.finish()
        // Opened again from the home tab, the agent's stored conversation comes back on screen.
        val again = openAgentFromHome("英语老师")
        assertEquals(asked, conversation(again, "被动语态"))
        assertTrue(Screen.texts(again).contains("被动语态"))
    }

    @Test
    fun theGalleryListsEachTabsAgentsFromTheServer() {
        // The gallery's one entry in the app: the button on the developer page (opened from About).
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        debug.findViewById<View>(R.id.btnAgentGather).tap()
        val next = shadowOf(debug).nextStartedActivity
        assertEquals(AgentGatherActivity::class.java.name, next.component!!.className)
        val gallery = Robolectric.buildActivity(AgentGatherActivity::class.java, next).setup().get()
        val tabs = gallery.findViewById<TabLayout>(R.id.tabLayout)
        waitFor { tabs.tabCount == 5 }
        assertEquals(listOf("推荐", "写作", "学习", "办公", "生活"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        fun shownAgents(): List<String> = Screen.texts(gallery).filter { it in AGENTS }
        // The first tab holds every agent; another holds its own.
        waitFor { shownAgents().size >= 4 }
        assertTrue(shownAgents().toString(), shownAgents().containsAll(listOf("写作助手", "小红书文案", "周报生成", "英语老师")))
        tabs.getTabAt(2)!!.view.tap()
        waitFor { shownAgents().size == 2 }
        assertEquals(listOf("英语老师", "数学解题"), shownAgents())
        // Tapping an agent opens its chat.
        Screen.draw(gallery, "agent-gallery")
        tapView(textViews(gallery.window.decorView).first { it.isShown && it.text == "数学解题" })
        assertEquals(AgentSessionActivity::class.java.name, shadowOf(gallery).nextStartedActivity.component!!.className)
        assertEquals("数学解题", AgentSessionActivity.gatherDetail!!.name)
    }
}
