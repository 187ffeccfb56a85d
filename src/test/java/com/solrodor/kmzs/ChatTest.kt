package com.solrodor.kmzs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.ChatRoutes
import unnamed.ChatContentViewHolder
import unnamed.ChatSessionData
import unnamed.ChatStreamClient
import unnamed.HomeFragment2
import unnamed.KvStore
import unnamed.RecommendAdapter
import unnamed.ReferenceSourceDialog
import unnamed.SessionRepository2
import unnamed.ShortcutAdapter
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** AI chat opened from the home tab's input box: a prompt is sent and each chosen model's answer streams in from the server's SSE. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTestBase() {

    /** The shortcut bar's chip that shows [label], if it is laid out. */
    private fun shortcutChip(shortcuts: RecyclerView, label: String) = (0 until shortcuts.childCount)
        .map { shortcuts.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.name).text == label }

    private fun send(chat: HomeChatActivity, prompt: String) {
        chat.findViewById<EditText>(R.id.ed_input).setText(prompt)
        chat.findViewById<View>(R.id.iv_input_operate).tap()
    }

    /** The answer rows of every model column, as the stream has filled them. */
    private fun answers(chat: HomeChatActivity) =
        coordinator(chat).sessions.values.map { s -> s.chatContents.filter { it.role == "assistant" }.joinToString { it.pageTitle } }

    /** The text the last (answer) row of every model column shows on screen. */
    private fun shownAnswers(chat: HomeChatActivity) = coordinator(chat).sessions.values.map { s ->
        val list = s.recyclerViews.single()
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) as? ChatContentViewHolder
        val box = row?.contentContainer?.takeIf { it.isShown }
        (0 until (box?.childCount ?: 0)).mapNotNull { box!!.getChildAt(it).findViewById<TextView>(R.id.textView)?.text }.joinToString("\n")
    }

    @Test
    fun thePromptIsAnsweredByEachModelsStream() {
        val chat = openHomeChat("chatter")
        val models = coordinator(chat).sessions.values.map { it.curAiModel.name }
        send(chat, "讲个笑话")
        waitFor { !coordinator(chat).isGenerating() && shownAnswers(chat).all { it.contains("模型：") } }
        // The question shows in every model's column; each column's answer row shows what its model streamed.
        Screen.draw(chat, "chat-answer")
        assertEquals(models.size, Screen.texts(chat).count { it == "讲个笑话" })
        assertEquals(models.map { "你的问题是：「讲个笑话」\n字数：4\n模型：$it" }, shownAnswers(chat))
        assertEquals("", chat.findViewById<EditText>(R.id.ed_input).text.toString())
    }

    @Test
    fun theWebReferenceSwitchGoesWithTheRequest() {
        val chat = openHomeChat("chatter")
        val shortcuts = chat.findViewById<RecyclerView>(R.id.shortcuts)
        val label = chat.getString(R.string.str_web_refer)
        fun chip() = shortcutChip(shortcuts, label)
        // The user scrolls the shortcut bar to the switch.
        waitFor { shortcuts.childCount > 0 }
        shortcuts.scrollToPosition((shortcuts.adapter as ShortcutAdapter).items.indexOfFirst { it.text == label })
        waitFor { chip() != null }
        val webRefer = chip()!!
        try {
            webRefer.tap()
            send(chat, "西湖 断桥")
            waitFor { !coordinator(chat).isGenerating() && answers(chat).all { it.isNotEmpty() } }
            // The model that searches answers with the server's references to the prompt's words.
            val general = coordinator(chat).sessions.getValue("general-chat")
            val refs = general.chatContents.last { it.role == "assistant" }.items
            assertEquals(listOf("关于「西湖」", "关于「断桥」"), refs.map { it.title })
            // The answer's source count opens the sheet that lists those sources.
            val list = general.recyclerViews.single()
            (list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) as ChatContentViewHolder).referCountText!!.tap()
            waitFor { ShadowDialog.getLatestDialog() is ReferenceSourceDialog }
            val sheet = ShadowDialog.getLatestDialog() as ReferenceSourceDialog
            waitFor { sheet.binding.rvList.childCount == refs.size }
            Screen.draw(sheet, "chat-sources")
            assertEquals(refs.map { it.title }, sheet.references.map { it.title })
            assertEquals(refs.size, sheet.binding.rvList.childCount)
        } finally {
            KvStore.getInstance().remove("key_enable_refer")
        }
    }

    @Test
    fun theDeepThinkSwitchGoesWithTheRequest() {
        val chat = openHomeChat("chatter")
        val shortcuts = chat.findViewById<RecyclerView>(R.id.shortcuts)
        fun chip() = shortcutChip(shortcuts, chat.getString(R.string.str_deep_think))
        waitFor { chip() != null }
        try {
            val before = ChatRoutes.askedStreams().size
            chip()!!.tap()
            send(chat, "讲个笑话")
            waitFor { !coordinator(chat).isGenerating() && answers(chat).all { it.isNotEmpty() } }
            // Every model's stream is asked with thinking on (the default models don't reason, so they answer as before).
            val asked = ChatRoutes.askedStreams().drop(before)
            assertTrue(asked.isNotEmpty())
            assertEquals(asked.map { "1" }, asked.map { it.get("thinking").asString })
        } finally {
            KvStore.getInstance().remove("key_enable_think")
        }
    }

    @Test
    fun stopDuringTheStreamEndsTheAnswerPartWay() {
        val chat = openHomeChat("chatter")
        val prompt = "请把下面这段话逐句解释清楚：" + "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。".repeat(60) // a long answer: still streaming when its first part shows
        send(chat, prompt)
        waitFor { answers(chat).any { it.isNotEmpty() } }
        assertTrue(coordinator(chat).isGenerating())
        // The send button stops a running answer (tapped past its 500 ms debounce of the send tap).
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        assertTrue(!coordinator(chat).isGenerating())
        val stopped = answers(chat)
        waitFor { false }
        assertEquals(stopped, answers(chat))
        assertTrue(stopped.all { it.length < prompt.length })
    }

    @Test
    fun aBrokenStreamResumesAfterTheLastEvent() {
        val chat = openHomeChat("chatter")
        val prompt = "请把下面这段话逐句解释清楚：" + "床前明月光，疑是地上霜。举头望明月，低头思故乡。".repeat(8)
        send(chat, prompt)
        waitFor { answers(chat).any { it.isNotEmpty() } }
        assertTrue(coordinator(chat).isGenerating())
        // The connections drop mid-answer; the app asks again with Last-Event-ID and gets the rest once.
        ChatStreamClient.client.dispatcher.cancelAll()
        waitFor { !coordinator(chat).isGenerating() && answers(chat).all { it.contains("- 模型：") } }
        val general = answers(chat)[coordinator(chat).sessions.keys.indexOf("general-chat")]
        assertEquals("你的问题是：「$prompt」\n\n- 字数：${prompt.length}\n- 模型：通用对话", general)
    }

    @Test
    fun aFinishedAnswerMarksItsSessionUpdated() {
        val chat = openHomeChat("chatter")
        send(chat, "讲个笑话")
        waitFor { !coordinator(chat).isGenerating() && answers(chat).all { it.contains("模型：") } }
        ShadowSystemClock.advanceBy(Duration.ofMillis(500)) // past the send button's debounce
        send(chat, "再讲一个")
        waitFor { !coordinator(chat).isGenerating() && answers(chat).all { it.contains("「再讲一个」") } }
        // The second answer's end moves the session's update time past the second question (the history sorts by it).
        val repository = SessionRepository2()
        val sessionId = coordinator(chat).chatEntity.sessionId!!
        fun touched() = runBlocking {
            (repository.dataFor().getSession(sessionId)?.updateTime ?: 0L) >=
                (repository.messageDao.listBySession(sessionId).filter { it.role == "user" }.maxOfOrNull { it.createTime } ?: Long.MAX_VALUE)
        }
        waitFor { touched() }
        assertTrue(touched())
    }

    @Test
    fun anEmptyPromptIsNotSent() {
        val chat = openHomeChat("chatter")
        send(chat, "   ")
        waitFor { false }
        assertTrue(coordinator(chat).sessions.values.all { it.chatContents.isEmpty() })
        assertTrue(coordinator(chat).chatEntity.sessionId.isNullOrBlank())
    }

    @Test
    fun anEmptiedInputShowsTheServersPromptSuggestions() {
        val chat = openHomeChat("chatter")
        val input = chat.findViewById<EditText>(R.id.ed_input)
        input.setText("你")
        input.setText("")
        val list = chat.findViewById<RecyclerView>(R.id.recommend_chat)
        waitFor { list.isShown && list.childCount > 0 }
        // The server's suggestions, less its business entries (PPT, solving); typing hides them again.
        assertEquals(listOf("周末去哪玩", "写一封请假邮件", "解释一个概念", "今晚吃什么", "英文润色"), (list.adapter as RecommendAdapter).items.map { it.title })
        input.setText("你")
        assertEquals(View.GONE, list.visibility)
    }
}
