package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.set.SettingActivity
import com.solrodor.kmzs.business.set.browse.BrowseModelActivity
import com.google.android.material.tabs.TabLayout
import java.io.File
import kotlin.concurrent.thread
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
import stubs.server.ChatRoutes
import unnamed.ChoiceModelDialog
import unnamed.HomeFragment2
import unnamed.HomePreFragment
import unnamed.HomeViewPrefs
import unnamed.LanguageDefaults
import unnamed.LanguageInfoStore
import unnamed.LanguageLoader
import unnamed.RecognizePicHandler
import unnamed.ShortcutWriteView
import unnamed.TranslateShortcut

/** The chat's model choice from the home tab's model chip, and the home items that open the chat in a mode (JOBS 6, 7). */
@RunWith(RobolectricTestRunner::class)
class ModelChoiceTest : AppTestBase() {
    private lateinit var main: MainActivity

    private fun openHome(name: String) {
        giveConsent()
        signIn(server.addUser(name))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { main.findViewById<View>(R.id.tvInput) != null && homeList().isShown && (homeList().adapter?.itemCount ?: 0) >= 5 }
    }

    private fun homeList() = ((main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment)
        .binding!!.homePreView.getRecyclerView() // the home tab's feed of the server's sections

    /** The chat the home screen started last, opened as the system would. */
    private fun startedChat(): HomeChatActivity {
        val next = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == HomeChatActivity::class.java.name }
        return Robolectric.buildActivity(HomeChatActivity::class.java, next).setup().get().also { waitFor { coordinator(it).sessions.isNotEmpty() } }
    }

    private fun page(chat: HomeChatActivity) =
        (chat.supportFragmentManager.findFragmentById(R.id.chatFragmentContainer) as HomeFragment).createContent() as HomeFragment2

    /** Sends [prompt] from the chat's input; what the stream requests it caused carried (models, businessCode...). */
    private fun send(chat: HomeChatActivity, prompt: String): List<JsonObject> {
        val before = ChatRoutes.askedStreams().size
        chat.findViewById<EditText>(R.id.ed_input).setText(prompt)
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        waitFor { ChatRoutes.askedStreams().size > before && !coordinator(chat).isGenerating() }
        return ChatRoutes.askedStreams().drop(before)
    }
    private fun List<JsonObject>.codes() = map { it.get("businessCode").asString }.toSet()
    private fun shown(v: View, text: String): View? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it), text) }
        else -> null
    }
    /** The shown view reading [text], scrolling the lists under [within] (nested ones too) item by item, as a user swipes. */
    private fun reveal(root: View, text: String, within: View = root, depth: Int = 0): View? {
        shown(root, text)?.let { return it }
        fun lists(v: View): List<RecyclerView> = when { // shown lists, but not a pager's: that would change page
            v is RecyclerView && v.isShown && (v !== within || depth == 0) && v.parent !is ViewPager2 -> listOf(v)
            v is ViewGroup && v.isShown -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        for (list in lists(within)) for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            (shown(root, text) ?: list.findViewHolderForAdapterPosition(position)?.takeIf { depth < 2 }
                ?.let { reveal(root, text, it.itemView, depth + 1) })?.let { return it }
        }
        return null
    }
    /** Taps the text's nearest clickable ancestor, or a clickable sibling laid over it. */
    private fun tap(root: View, text: String, within: View = root) {
        var view = reveal(root, text, within)!!
        while (true) {
            val parent = view.parent as ViewGroup
            (listOf<View>(parent) + (0 until parent.childCount).map(parent::getChildAt)).firstOrNull { it.hasOnClickListeners() }
                ?.let { it.tap(); waitFor { false }; return }
            view = parent
        }
    }

    @Test
    fun theGroupPickedInTheModelDialogAnswersTheNextMessage() {
        openHome("picker")
        main.findViewById<View>(R.id.clModelChip).tap() // the model chip over the home input box
        fun sheet() = ShadowDialog.getShownDialogs().filterIsInstance<ChoiceModelDialog>().firstOrNull()?.window?.decorView
        waitFor { sheet()?.let { shown(it, "看图助手") } != null }
        val sheet = sheet()!!
        Screen.drawWindow(sheet, "model-choice")
        // The server's online models and its groups (by their description) are listed; the offline model is not.
        val listed = listOf("通用对话", "深度思考", "专业版", "日常问答与写作", "先思考再回答", "更强的模型", "旧版对话")
        assertEquals(listOf("旧版对话"), listed.filter { reveal(sheet, it) == null })
        tap(sheet, "先思考再回答") // the "深度思考" group: its one model replaces the default pair
        sheet.findViewById<View>(R.id.ivClose).tap()
        main.findViewById<View>(R.id.tvInput).tap()
        val chat = startedChat()
        assertEquals(setOf("deep-reasoner"), coordinator(chat).sessions.keys)
        val asked = send(chat, "这是什么花")
        assertEquals(listOf(listOf("deep-reasoner")), asked.map { it.getAsJsonArray("models").map { m -> m.asString } })
        waitFor { Screen.texts(chat).any { it.contains("模型：深度思考") } }
        assertTrue(Screen.texts(chat).any { it.contains("模型：深度思考") })
    }

    @Test
    fun homeItemsOpenTheChatInTheirModeAndSendWithItsBusinessCode() {
        openHome("writer")
        // 翻译 / 创意写作: the chat opens with the translate / writing panel; the message goes in that mode,
        // its content holding the typed text and the option picked in the panel (字数 → 800字).
        for ((item, prompt, code, answer, picked) in listOf(listOf("翻译", "今天天气很好。", "CHAT_TRANSLATE", "翻译（中文 → 英文）", ""),
                listOf("创意写作", "写一段冬夜读书的短文", "CHAT_WRITING", "」开篇。", "800字"))) {
            tap(main.window.decorView, item, homeList())
            val chat = startedChat()
            Screen.draw(chat, "chat-shortcut-$code")
            if (picked.isNotEmpty()) {
                tap(chat.window.decorView, "字数")
                tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView, picked)
            }
            val asked = send(chat, prompt)
            assertEquals(setOf(code), asked.codes())
            val content = asked.first().get("content").asString // each chosen model's stream carries the same content
            assertTrue(content, listOf(prompt, picked).all { content.contains(it) })
            waitFor { Screen.texts(chat).any { it.contains(answer) } } // the markdown answer is laid out after the stream ends
            assertTrue(answer, Screen.texts(chat).any { it.contains(answer) })
        }
        // 识图 (image recognition): the camera opens for photos; the photo it returns goes with the question.
        tap(main.window.decorView, "识图", homeList())
        val chat = startedChat()
        val camera = shadowOf(chat).let { waitFor { it.peekNextStartedActivityForResult() != null }; it.nextStartedActivityForResult.intent }
        assertEquals(CameraActivity::class.java.name to 1, camera.component!!.className to camera.getIntExtra("key_target_type", 0))
        val photo = File(chat.cacheDir, "flower.jpg").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_FIRST_USER, Intent().putExtra("key_target_type", 1)
            .putParcelableArrayListExtra("key_images", arrayListOf(CameraImgBean(photo.path, Uri.fromFile(photo)))))
        waitFor { page(chat).currentShortcut is RecognizePicHandler }
        waitFor { page(chat).fileAdapter!!.files.let { it.isNotEmpty() && it.all { f -> f.status == 1 } } } // the photo is uploaded
        assertEquals(setOf("CHAT_IMAGE_RECOGNITION"), send(chat, "这是什么？").codes())
        waitFor { Screen.texts(chat).any { it.startsWith("共收到1张图片") } }
        assertTrue(Screen.texts(chat).any { it.startsWith("共收到1张图片") })
    }

    @Test
    fun theWritingPanelsCloseIconClosesItWithoutSending() {
        openHome("closer")
        tap(main.window.decorView, "创意写作", homeList())
        val chat = startedChat()
        waitFor { page(chat).currentShortcut is ShortcutWriteView }
        val before = ChatRoutes.askedStreams().size
        chat.findViewById<EditText>(R.id.ed_input).setText("写一段冬夜读书的短文")
        (page(chat).currentShortcut as ShortcutWriteView).binding2!!.lineEdit.tap().also { waitFor { false } } // the panel's close icon
        // The panel is gone and nothing was sent: the typed text still waits in the box.
        assertEquals(null, page(chat).currentShortcut)
        assertEquals(before, ChatRoutes.askedStreams().size)
        assertEquals("写一段冬夜读书的短文", chat.findViewById<EditText>(R.id.ed_input).text.toString())
    }

    @Test
    fun theTranslatePanelsSwapArrowExchangesTwoPickedLanguages() {
        openHome("swapper")
        thread { runBlocking { LanguageLoader.loadLanguages() } }.let { waitFor { !it.isAlive } } // as the start screen does (the server lists none: 英语 and 中文 stand in)
        val kept = HashMap(LanguageDefaults.defaultParams)
        val keptTarget = LanguageInfoStore.instance.value.getString2("target_lang", null)
        try {
            tap(main.window.decorView, "翻译", homeList())
            val chat = startedChat()
            waitFor { page(chat).currentShortcut is TranslateShortcut }
            val panel = (page(chat).currentShortcut as TranslateShortcut).binding3!!
            panel.llSourceLang.tap().also { waitFor { false } }
            tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView, "中文") // 中文 → 英语
            panel.ivArrowhead.tap().also { waitFor { false } }
            assertEquals("英语" to "中文", panel.tvDstName.text.toString() to panel.tvTargetName.text.toString())
            // The message asks for the pair the labels now show.
            val content = send(chat, "Good morning.").first().get("content").asString
            assertTrue(content, content.contains("内容翻译成中文："))
        } finally {
            LanguageDefaults.defaultParams.putAll(kept)
            LanguageInfoStore.instance.value.putString2("target_lang", keptTarget)
        }
    }

    @Test
    fun theBoxLayoutPickedOnTheBrowsePageLaysOutTheNextChat() {
        openHome("browser")
        main.findViewById<View>(R.id.clModelChip).tap() // two models side by side: the "通用" group's pair
        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<ChoiceModelDialog>().first().window!!.decorView
        waitFor { shown(sheet, "日常问答与写作") != null }
        tap(sheet, "日常问答与写作").also { sheet.findViewById<View>(R.id.ivClose).tap() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { waitFor { false } }
        try {
            // Me → settings → browse mode: the grid (mode 1) replaces the default line mode.
            main.findViewById<View>(R.id.ivSetting).tap().also { waitFor { false } }
            val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            settings.findViewById<View>(R.id.tvBrowseManager).tap().also { waitFor { false } }
            val next = shadowOf(settings).nextStartedActivity
            assertEquals(BrowseModelActivity::class.java.name, next.component!!.className)
            val browse = Robolectric.buildActivity(BrowseModelActivity::class.java, next).setup().get()
            Screen.draw(browse, "browse-model")
            browse.findViewById<View>(R.id.llGridModel).tap()
            main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.view.tap() // back on the home tab, whose input opens the chat
            main.findViewById<View>(R.id.tvInput).tap()
            val chat = startedChat()
            // The next chat gives each of its two model boxes a whole row (ChatSpanSizeLookup's mode 1), not half of one.
            val boxes = chat.findViewById<RecyclerView>(R.id.chat_content)
            waitFor { boxes.childCount > 0 && boxes.getChildAt(0).width > 0 }
            assertEquals(2, coordinator(chat).sessions.size)
            assertTrue("${boxes.getChildAt(0).width} of ${boxes.width}", boxes.getChildAt(0).width > boxes.width * 3 / 4)
        } finally {
            HomeViewPrefs.getInstance().putInt("key_home_show_model", 0)
        }
    }
}
