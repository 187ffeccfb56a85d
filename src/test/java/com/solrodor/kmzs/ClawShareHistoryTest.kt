package com.solrodor.kmzs

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessage.Role
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.claw.share.ClawShareFragment
import com.solrodor.kmzs.business.home.ImageGalleryActivity
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import java.io.ByteArrayInputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.ChatRoutes
import unnamed.CheckBoxHolder
import unnamed.ClawAgentManager
import unnamed.ClawChatViewModel
import unnamed.ClawWorkbenchFragment
import unnamed.SettingsInitializer
import unnamed.UserDbManager

/** The claw workbench's conversation share sheet, a reply's down-vote, its history sheet and its media viewers. */
@RunWith(RobolectricTestRunner::class)
class ClawShareHistoryTest : AppTestBase() {

    private lateinit var controller: ActivityController<ClawWorkbenchActivity>
    private lateinit var screen: ClawWorkbenchFragment
    private val vm: ClawChatViewModel get() = screen.viewModel

    /** As ClawWorkbenchTest: a premium member with the `claw` gray flag creates the agent, then the workbench opens. */
    private fun openWorkbench() {
        controller = openClawWorkbench(server.addUser("claw"))
        screen = controller.get().pageTask as ClawWorkbenchFragment
    }

    @After
    fun flagOff() {
        server.setGray("claw", false).also { runBlocking { SettingsInitializer.initialize() } }
        ClawAgentManager.switchUid("")
    }
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun ask(text: String): ClawChatMessage {
        screen.binding!!.etInput.setText(text).also { idle() }
        screen.binding!!.ivSend.tap().also { idle() }
        waitFor { vm.messages.lastOrNull { it.role == Role.ASSISTANT }?.terminal == true }
        return vm.messages.last { it.role == Role.ASSISTANT }
    }

    private fun views(root: View, id: Int): List<View> = if (root.id == id) listOf(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } }.orEmpty()

    /** The chat list's row of the last message of [role], laid out. */
    private fun row(role: Role): View? = vm.messages.indexOfLast { it.role == role }.let { at ->
        screen.binding!!.rvChat.also { it.scrollToPosition(at); idle() }.findViewHolderForAdapterPosition(at)?.itemView }

    /** The last reply's share button opens the share sheet on it. */
    private fun shareSheet(): ClawShareFragment {
        fun shareButton() = row(Role.ASSISTANT)?.let { views(it, R.id.ivShare) }?.singleOrNull { it.isShown }
        waitFor { shareButton() != null }.also { shareButton()!!.tap() }.also { idle() }
        fun shown() = controller.get().supportFragmentManager.findFragmentByTag("claw_share") as ClawShareFragment?
        return waitFor { shown()?.binding != null }.let { shown()!! }
    }

    @Test
    fun aRepliesShareButtonMakesALinkOfTheTurnAndCopiesIt() {
        openWorkbench()
        ask("写一首小诗")
        val sheet = shareSheet().also { Screen.draw(it.dialog!!, "claw-share") }
        // The tapped reply and its question are picked; the link button asks the server for a link.
        (sheet.binding as CheckBoxHolder).shareLink.tap()
        fun copied() = (controller.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
        waitFor { copied().contains("/share/claw/") }
        assertTrue(copied(), copied().contains("/share/claw/sh_"))
    }

    @Test
    fun theTurnGoesOutAsAPosterWithItsShareLink() {
        Robolectric.setupContentProvider(ChatFeedbackShareTest.Album::class.java, "media")
        openWorkbench()
        ask("写一首小诗")
        // The user lets the app save to storage (the system's all-files access), as in ChatFeedbackShareTest.
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val panel = shareSheet().dialog!!.window!!.decorView
        val saved = ChatFeedbackShareTest.Album.files.size
        panel.findViewById<View>(R.id.sharePic).performClick() // the claw sheet hides its picture entry (ClawChatJoins: badge); its click slides the poster modes in
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        panel.findViewById<View>(R.id.verticalMode).tap()
        // The server gives the turn's share link; the poster with its QR code is saved to the album and the loading dialog closes.
        // (Its EXIF note that follows needs a real file-descriptor dup, which this host lacks, so the app then reports the failure.)
        val posterSaved = { ChatFeedbackShareTest.Album.files.values.drop(saved).any { it.length() > 0 } && !ShadowDialog.getLatestDialog().isShowing }
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900)); posterSaved() }
        assertTrue(posterSaved())
    }

    @Test
    fun aRepliesDownVoteSendsTheChosenReasons() {
        openWorkbench()
        val reply = ask("讲个笑话")
        val before = ChatRoutes.feedbackSent().size
        views(row(Role.ASSISTANT)!!, R.id.ivDownvote).single { it.isShown }.tap().also { idle() }
        // The down vote asks the page for the reasons sheet, whose reasons are the server's list.
        fun sheet() = controller.get().supportFragmentManager.findFragmentByTag("DownVoteFragment") as DownVoteFragment?
        fun texts(v: View): List<View> = if (v is android.widget.TextView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        fun reason(text: String) = texts(sheet()!!.dialog!!.window!!.decorView).firstOrNull { it.isShown && (it as android.widget.TextView).text.toString() == text }
        waitFor { sheet()?.dialog?.isShowing == true && reason("事实错误") != null }
        reason("事实错误")!!.tap()
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        sheet()!!.dialog!!.window!!.decorView.findViewById<View>(R.id.tvSubmit).tap()
        waitFor { ChatRoutes.feedbackSent().size > before }
        val sent = ChatRoutes.feedbackSent().last()
        assertEquals(reply.voteMessageId(), sent.get("messageId").asString)
        assertEquals(listOf("wrong_fact"), sent.getAsJsonArray("selectedReasonCodes").map { it.asString })
    }

    @Test
    fun theHistorySheetListsTheConversationsAndOpensOne() {
        openWorkbench()
        val first = ask("第一个问题").conversationId!!
        // A new conversation from the bar's new-task button, then the history button opens the sheet.
        screen.binding!!.ivNewChat.tap().also { idle() }
        ask("第二个问题").conversationId!!.also { assertTrue(it != first) }
        screen.binding!!.ivHistory.tap().also { idle() }
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("ClawHistoryBottomSheet") as ClawHistoryBottomSheet
        val list = sheet.rows!!.also { l -> waitFor { l.sessions.size >= 2 } }
        assertEquals(first, list.sessions.last().conversationId)
        val rows = sheet.view!!.also { Screen.draw(sheet.dialog!!, "claw-history") }
        // Newest first, one row per conversation; tapping the older one opens it in the workbench.
        val titles = views(rows, R.id.tvHistoryTitleText).map { (it as android.widget.TextView).text.toString() }
        assertEquals(list.sessions.map { it.title }, titles)
        views(rows, R.id.llHistory).last().tap().also { idle() }
        waitFor { vm.resolveConversationId() == first }.also { assertEquals(first, vm.resolveConversationId()) }
    }

    @Test
    fun aPictureSentInTheConversationOpensInTheImageViewer() {
        openWorkbench()
        // A picture the agent draws shows in the reply's media row; a tap opens the claw media viewer on it.
        fun drawn() = row(Role.ASSISTANT)?.let { views(it, R.id.mediaList) }?.singleOrNull()?.let { views(it, R.id.container) }.orEmpty()
        ask("画一只猫").also { waitFor { drawn().isNotEmpty() } }.also { drawn().single().tap() }.also { idle() }
        assertEquals(ClawMediaDetailActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // A picture picked with the attach menu's document entry goes with a message.
        screen.binding!!.ivChoiceFile.tap().also { idle() }.let { (screen.floatingMenuPopup!!.contentView as ViewGroup).getChildAt(2).tap() }.also { idle() }
        val activity = controller.get()
        val picker = shadowOf(activity).nextStartedActivityForResult // the device's download provider holds the picture
        Robolectric.setupContentProvider(Downloads::class.java, "com.android.providers.downloads.documents")
        val uri = Uri.parse("content://com.android.providers.downloads.documents/document/7")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(64) { it.toByte() }))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { vm.homeFiles.singleOrNull()?.status == 1 }.also { ask("看看这张图") }
        // The picture shows in the question's row; a tap opens the image gallery on it.
        waitFor { row(Role.USER)?.let { views(it, R.id.image) }?.isNotEmpty() == true }
        views(row(Role.USER)!!, R.id.image).single().tap().also { idle() }
        assertEquals(ImageGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf("photo.png"), ImageGalleryActivity.selectedImages.map { it.fileName })
    }

    class Downloads : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/png"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            android.database.MatrixCursor(p ?: arrayOf("_display_name")).apply {
                addRow(p.orEmpty().map { if (it == "_size") 64L else if (it == "mime_type") "image/png" else if (it == "_display_name") "photo.png" else "7" })
            }
        override fun insert(uri: Uri, v: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
