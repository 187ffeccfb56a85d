package com.solrodor.kmzs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import com.solrodor.kmzs.business.home.share.ShareFragment
import com.solrodor.kmzs.business.main.MainActivity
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
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.ChatRoutes
import unnamed.ChatContentViewHolder
import unnamed.ChatSessionData
import unnamed.HomeFragment2
import java.time.Duration

/** An answer in the AI chat (reached as ChatTest does) is voted down with a reason, or shared. */
@RunWith(RobolectricTestRunner::class)
class ChatFeedbackShareTest : AppTestBase() {

    /** Signs in, opens the chat from the home tab's input box and gets each model's answer to [prompt]. */
    private fun answered(prompt: String): HomeChatActivity {
        val chat = openHomeChat("voter")
        chat.findViewById<EditText>(R.id.ed_input).setText(prompt)
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        waitFor { !coordinator(chat).isGenerating() && coordinator(chat).sessions.values.all { s -> s.chatContents.any { it.role == "assistant" && it.pageTitle.isNotEmpty() } } }
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        return chat
    }

    /** The answer row on screen in the model's column. */
    private fun answerRow(chat: HomeChatActivity, model: String): ChatContentViewHolder {
        val list = coordinator(chat).sessions.getValue(model).recyclerViews.single()
        return list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) as ChatContentViewHolder
    }

    private fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun withText(root: View, text: String) = find(root) { it is TextView && it.isShown && it.text.toString() == text }

    /** A finger's tap on [view]: down and up, then what it posts runs. */
    private fun touch(view: View) {
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, it, 10f, 10f, 0)) }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun aDownVoteWithItsReasonsReachesTheServer() {
        val chat = answered("讲个笑话")
        val answer = coordinator(chat).sessions.getValue("general-chat").chatContents.last { it.role == "assistant" }
        val before = ChatRoutes.feedbackSent().size
        answerRow(chat, "general-chat").voteButton!!.tap()
        fun sheet() = home(chat).childFragmentManager.findFragmentByTag("DownVoteFragment") as? DownVoteFragment
        waitFor { sheet()?.dialog?.isShowing == true && withText(sheet()!!.dialog!!.window!!.decorView, "事实错误") != null }
        val panel = sheet()!!.dialog!!.window!!.decorView
        Screen.drawWindow(panel, "downvote-sheet")
        val submit = panel.findViewById<View>(R.id.tvSubmit)
        // Before a reason is picked the submit is off: a tap on it sends nothing.
        assertFalse(submit.isEnabled)
        touch(submit)
        assertEquals(before, ChatRoutes.feedbackSent().size)
        // The reasons are the server's list; the user picks two and submits.
        withText(panel, "事实错误")!!.tap()
        withText(panel, "排版混乱")!!.tap()
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        assertTrue(submit.isEnabled)
        touch(submit)
        waitFor { ChatRoutes.feedbackSent().size > before }
        val sent = ChatRoutes.feedbackSent().last()
        assertEquals(answer.content, sent.get("messageId").asString)
        assertEquals("-1", sent.get("feedbackType").asString)
        assertEquals(listOf("wrong_fact", "bad_format"), sent.getAsJsonArray("selectedReasonCodes").map { it.asString })
    }

    /** A long press on the answer opens its popup; its share item opens the share sheet, whose panel this returns. */
    private fun shareSheet(chat: HomeChatActivity): View {
        val bubble = answerRow(chat, "general-chat").contentView!!
        val now = android.os.SystemClock.uptimeMillis()
        bubble.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        Screen.drawWindow(popup.contentView.rootView, "answer-popup")
        popup.contentView.findViewById<View>(R.id.tvShared).tap()
        fun sheet() = home(chat).childFragmentManager.fragments.filterIsInstance<ShareFragment>().firstOrNull()
        waitFor { sheet()?.dialog?.isShowing == true }
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        Screen.drawWindow(sheet()!!.dialog!!.window!!.decorView, "share-sheet")
        return sheet()!!.dialog!!.window!!.decorView
    }

    @Test
    fun theSharedRoundGoesOutAsALinkToItsPage() {
        val chat = answered("西湖 断桥")
        val panel = shareSheet(chat)
        panel.findViewById<View>(R.id.shareLink).tap()
        var sent: Intent? = null
        waitFor { generateSequence { shadowOf(chat).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }?.also { sent = it } != null }
        // The system share sheet gets the server's link; the page shows the shared question and answer.
        val link = (sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val page = java.net.URL(link).readText()
        assertTrue(page.contains("<h3>西湖 断桥</h3>"))
        assertTrue(page.contains("模型：通用对话"))
    }

    /** The device's MediaStore (authority "media"): each saved picture a file. */
    class Album : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: android.net.Uri) = "image/jpeg"
        override fun query(uri: android.net.Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): android.database.Cursor? = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, s: String?, a: Array<out String>?) = 1
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri =
            android.content.ContentUris.withAppendedId(uri, files.size + 1L).also { files[it] = java.io.File.createTempFile("album", ".jpg") }
        override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor =
            android.os.ParcelFileDescriptor.open(files.getValue(uri), android.os.ParcelFileDescriptor.parseMode(mode))

        companion object { val files = LinkedHashMap<android.net.Uri, java.io.File>() }
    }

    @Test
    fun theSharedRoundGoesOutAsAPosterImage() {
        Robolectric.setupContentProvider(Album::class.java, "media")
        val chat = answered("西湖 断桥")
        val panel = shareSheet(chat)
        // The user lets the app save to storage (the system's all-files access).
        val app = RuntimeEnvironment.getApplication()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        panel.findViewById<View>(R.id.sharePic).tap()
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        panel.findViewById<View>(R.id.horizontalMode).tap()
        // The app draws the poster of the round with the share page's QR code and saves it to the album.
        // (Its EXIF note and the share sheet that follow need a real file-descriptor dup, which this host lacks.)
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900)); Album.files.values.any { it.length() > 0 } && !ShadowDialog.getLatestDialog().isShowing }
        val poster = Album.files.values.single().readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertTrue(poster.width > 0 && poster.height > 0)
    }

    /** The rate prompt's complaint opens the feedback form (the prompt's callers are outside the chat, as in UpgradeAndRateTest). */
    @Test
    fun aComplaintFromTheRatePromptIsSentAsABadReview() {
        giveConsent()
        val user = server.addUser("critic")
        signIn(user)
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        try {
            unnamed.ClawPptHelper.showGoodReviewDialog(activity)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvComplain)!!.tap()
            val form = ShadowDialog.getLatestDialog() as unnamed.FeedbackDialog
            val before = ChatRoutes.badReviewsSent().size
            form.binding.etProblem.setText("回答太慢")
            form.binding.etContact.setText("13800000000")
            form.binding.tvSubmit.tap()
            waitFor { ChatRoutes.badReviewsSent().size > before && !form.isShowing }
            val sent = ChatRoutes.badReviewsSent().last()
            assertEquals("回答太慢", sent.get("problemDescription").asString)
            assertEquals("13800000000", sent.get("contactInfo").asString)
            assertEquals(user, sent.get("userId").asLong)
            assertTrue(!form.isShowing)
        } finally {
            listOf("good_review_permanently_dismissed", "good_review_snooze_until").forEach(unnamed.KvStore.getInstance()::remove)
        }
    }
}

