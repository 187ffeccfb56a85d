package com.solrodor.kmzs

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.ImageGalleryActivity
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.main.histroy.RecentConversationFrag
import com.solrodor.kmzs.business.splash.SplashActivity
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DatabaseProvider
import unnamed.HistoryFragment
import unnamed.KvStore

/** The chat's history sheet: the sessions the app keeps in step with the server, searched, opened and deleted; chats kept only on the device uploaded. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTestBase() {

    /** A later run of the app for a signed-in user: the splash syncs the history, the home tab's input opens the chat. */
    private fun openChat(userId: Long): HomeChatActivity {
        KvStore.getInstance().putBoolean("key_is_show_guide", false)
        giveConsent()
        signIn(userId)
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitFor { main.findViewById<View>(R.id.tvInput) != null }
        main.findViewById<View>(R.id.tvInput).tap()
        var chat = shadowOf(main).nextStartedActivity
        while (chat != null && chat.component?.className != HomeChatActivity::class.java.name) chat = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(HomeChatActivity::class.java, chat).setup().get()
    }

    /** Taps the history icon and returns the sheet's list page. */
    private fun openHistory(chat: HomeChatActivity): HistoryFragment {
        chat.findViewById<View>(R.id.ivHistory).tap()
        waitFor { chat.supportFragmentManager.findFragmentByTag("ChatHistoryBottomSheet")?.isResumed == true }
        val sheet = chat.supportFragmentManager.findFragmentByTag("ChatHistoryBottomSheet") as ChatHistoryBottomSheet
        val page = sheet.childFragmentManager.findFragmentById(R.id.historyContainer) as RecentConversationFrag
        return page.fragmentView as HistoryFragment
    }

    /** The history list's row whose view [id] shows [text] (a session's title, or a round's question), scrolling row by row to find it. */
    private fun row(history: HistoryFragment, text: String, id: Int = R.id.tvHistoryTitleText): View? {
        val list = history.binding!!.rvHistory
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }?.let { return it }
        }
        return null
    }

    private fun titles(history: HistoryFragment) = history.adapter.items.map { it.title }

    private fun editText(view: View): EditText? =
        view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    @Test
    fun theSyncedSessionsAreListedSearchedAndOneOpensInTheChat() {
        val user = server.addUser("historian")
        server.chatElsewhere(user, "s-lake", "西湖在哪里", "general-chat", "西湖在杭州。")
        server.chatElsewhere(user, "s-tea", "龙井是什么茶", "general-chat", "龙井是绿茶。")
        val chat = openChat(user)
        val history = openHistory(chat)
        waitFor { row(history, "西湖在哪里") != null }
        // Newest first, as the server synced them at the start.
        assertEquals(listOf("龙井是什么茶", "西湖在哪里"), titles(history))
        Screen.drawWindow((chat.supportFragmentManager.findFragmentByTag("ChatHistoryBottomSheet") as ChatHistoryBottomSheet).dialog!!.window!!.decorView, "history-sheet")
        // Typing in the sheet's search box narrows the list to the titles holding the words.
        val sheet = chat.supportFragmentManager.findFragmentByTag("ChatHistoryBottomSheet") as ChatHistoryBottomSheet
        sheet.binding!!.etSearch.setText("西湖")
        waitFor { titles(history) == listOf("西湖在哪里") }
        assertEquals(listOf("西湖在哪里"), titles(history))
        // Tapping a session closes the sheet and opens the session in the chat: its question and the model's answer show.
        row(history, "西湖在哪里")!!.findViewById<View>(R.id.llHistory).tap()
        waitFor { Screen.texts(chat).containsAll(listOf("西湖在哪里", "西湖在杭州。")) }
        Screen.draw(chat, "chat-history-session")
        assertTrue(Screen.texts(chat).toString(), Screen.texts(chat).containsAll(listOf("西湖在哪里", "西湖在杭州。")))
        assertFalse(Screen.texts(chat).contains("龙井是绿茶。"))
        assertTrue(chat.supportFragmentManager.findFragmentByTag("ChatHistoryBottomSheet") == null)
    }

    @Test
    fun aSessionOrARoundDeletedFromItsMenuIsGoneOnTheServerToo() {
        val user = server.addUser("tidy")
        server.chatElsewhere(user, "s-lake", "西湖在哪里", "general-chat", "西湖在杭州。")
        server.chatElsewhere(user, "s-lake", "雷峰塔在哪", "general-chat", "在西湖南岸。")
        server.chatElsewhere(user, "s-tea", "龙井是什么茶", "general-chat", "龙井是绿茶。")
        val history = openHistory(openChat(user))
        waitFor { row(history, "龙井是什么茶") != null }
        // A long press opens the row's menu; its delete removes the session at once.
        row(history, "龙井是什么茶")!!.findViewById<View>(R.id.llHistory).performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.tvDel).tap()
        waitFor { titles(history) == listOf("西湖在哪里") }
        assertEquals(listOf("西湖在哪里"), titles(history))
        assertEquals(listOf("西湖在哪里"), server.syncedSessionTitles(user))
        // The arrow lists a session's rounds; one round's delete asks first.
        row(history, "西湖在哪里")!!.findViewById<View>(R.id.ivArrow).tap()
        waitFor { row(history, "雷峰塔在哪", R.id.tvHistoryText) != null }
        Screen.drawWindow(history.binding!!.rvHistory, "history-sheet-rounds")
        row(history, "雷峰塔在哪", R.id.tvHistoryText)!!.performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.tvDel).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).tap()
        waitFor { history.adapter.items[0].rounds.size == 1 }
        assertEquals(listOf("西湖在哪里"), history.adapter.items[0].rounds.map { it.text })
        assertEquals(listOf("西湖在哪里"), server.syncedQuestions(user, "s-lake"))
    }

    @Test
    fun aSessionRenamedFromItsMenuTakesTheNewTitleHereAndOnTheServer() {
        val user = server.addUser("renamer")
        server.chatElsewhere(user, "s-lake", "西湖在哪里", "general-chat", "西湖在杭州。")
        val history = openHistory(openChat(user))
        waitFor { row(history, "西湖在哪里") != null }
        // A long press opens the row's menu; its edit asks for the new title.
        row(history, "西湖在哪里")!!.findViewById<View>(R.id.llHistory).performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.tvPopupEdit).tap()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("杭州游记")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        waitFor { row(history, "杭州游记") != null }
        assertEquals(listOf("杭州游记"), titles(history))
        assertEquals(listOf("杭州游记"), server.syncedSessionTitles(user))
    }

    @Test
    fun chatsAnOlderVersionKeptOnTheDeviceAreUploadedAndListed() {
        val user = server.addUser("upgrader")
        // An older version of the app kept its chats only in kmzs.db on the device.
        runBlocking {
            val chatId = DatabaseProvider.chatDao().insert(ChatEntity().apply { sessionId = "s-old"; topic = "旧版本的聊天" })
            DatabaseProvider.chatContentDao().insert(ChatContentEntity().apply { parentId = chatId; messageId = "m-old"; content = "你好" })
        }
        val history = openHistory(openChat(user))
        // The first sync uploads them (bootstrap), then lists them from the server.
        waitFor { row(history, "旧版本的聊天") != null }
        assertEquals(listOf("旧版本的聊天"), titles(history))
        assertEquals(listOf("旧版本的聊天"), server.syncedSessionTitles(user))
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("kmzs.db").exists())
    }

    @Test
    fun aPhotoSentWithASyncedQuestionOpensInTheGallery() {
        val user = server.addUser("viewer")
        val photo = server.baseUrl() + "static/img/0A4BCF.png"
        server.chatElsewhere(user, "s-pic", "这张图里是什么", "general-chat", "一片蓝色。", listOf(photo))
        val chat = openChat(user)
        val history = openHistory(chat)
        waitFor { row(history, "这张图里是什么") != null }
        row(history, "这张图里是什么")!!.findViewById<View>(R.id.llHistory).tap()
        // The question's row shows the photo; tapping it opens the gallery on it.
        val list = coordinator(chat).sessions.getValue("general-chat").recyclerViews.single()
        fun photo() = (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<RecyclerView>(R.id.file_list)?.getChildAt(0) }?.findViewById<View>(R.id.image)
        // The list shows the session's rows while they load and binds them all again once loaded (ChatSession.updateAdapterFlags): a finger taps the settled photo.
        val settled = settled { photo() }
        Screen.draw(chat, "chat-history-photo")
        settled.tap()
        val next = shadowOf(chat).nextStartedActivity
        assertEquals(ImageGalleryActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(photo), ImageGalleryActivity.selectedImages.map { it.remoteUrl })
        val gallery = Robolectric.buildActivity(ImageGalleryActivity::class.java, next).setup().get()
        assertEquals("1/1", gallery.findViewById<TextView>(R.id.tv_index).text.toString())
    }
}

