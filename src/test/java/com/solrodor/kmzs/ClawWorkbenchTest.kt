package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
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
import unnamed.AudioPlayFragment
import unnamed.ClawAgentManager
import unnamed.ClawChatViewModel
import unnamed.ClawWorkbenchFragment
import unnamed.NetworkInterceptorConfig
import unnamed.QuotaRemaining
import unnamed.SettingsInitializer
import unnamed.UserDbManager

/** The claw workbench, opened as the create screen opens it once the new agent is ready: chat, stop, storage, quota. */
@RunWith(RobolectricTestRunner::class)
class ClawWorkbenchTest : AppTestBase() {

    private lateinit var controller: ActivityController<ClawWorkbenchActivity>
    private lateinit var screen: ClawWorkbenchFragment
    private val vm: ClawChatViewModel get() = screen.viewModel

    /** A signed-in premium member with the `claw` gray flag on creates the agent; the create screen then opens the workbench. */
    private fun openWorkbench() {
        controller = openClawWorkbench(server.addUser("claw"))
        screen = controller.get().pageTask as ClawWorkbenchFragment
    }

    @After
    fun flagOff() {
        server.setGray("claw", false)
        runBlocking { SettingsInitializer.initialize() }
        ClawAgentManager.switchUid("")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Types [text] into the input and taps send. */
    private fun send(text: String) {
        screen.binding!!.etInput.setText(text).also { idle() }
        screen.binding!!.ivSend.tap().also { idle() }
    }

    private fun reply(): ClawChatMessage? = vm.messages.lastOrNull { it.role == ClawChatMessage.Role.ASSISTANT }

    @Test
    fun aMessageIsAnsweredWithThinkingToolAndTextAndKeptInTheUsersDatabase() {
        openWorkbench()
        // The quota is read as the screen shows: a full day's quota.
        waitFor { vm.quotaState.value is QuotaRemaining }
        assertEquals(100, (vm.quotaState.value as QuotaRemaining).remainingPercent)
        send("帮我整理今天的待办")
        waitFor { reply()?.terminal == true }
        val answer = reply()!!
        assertEquals(ClawChatMessage.Notice.NONE, answer.notice)
        assertEquals(listOf(ClawChatMessage.Role.USER, ClawChatMessage.Role.ASSISTANT), vm.messages.map { it.role })
        assertTrue(answer.text, answer.text.contains("帮我整理今天的待办"))
        // The events fill the timeline: the agent's thinking, its memory lookup (a tool that ended well) and the text.
        assertTrue(answer.timeline.filterIsInstance<ClawTimelineItem.Thinking>().single().text.contains("9个字"))
        val tool = answer.timeline.filterIsInstance<ClawTimelineItem.Tool>().single()
        assertEquals("memory_search", tool.toolName)
        assertEquals(ClawTimelineItem.Tool.Status.SUCCESS, tool.status)
        assertTrue(answer.timeline.any { it is ClawTimelineItem.Text && it.text.contains("帮我整理今天的待办") })
        // The conversation and its messages are kept in the user's own database.
        val db = UserDbManager.getUserDatabase(UserDbManager.currentUid())
        assertTrue(runBlocking { db.clawConversationDao().findById(answer.conversationId!!) } != null)
        assertTrue(runBlocking { db.clawMessageDao().listByConversation(answer.conversationId!!) }.size >= 2)
        // The quota, read again when the screen comes back, counts the message sent.
        controller.pause().resume()
        waitFor { vm.quotaState.value is QuotaRemaining && (vm.quotaState.value as QuotaRemaining).remainingPercent < 100 }
        assertEquals(99, (vm.quotaState.value as QuotaRemaining).remainingPercent)
    }

    @Test
    fun tappingSendWhileTheAgentWorksStopsTheRun() {
        openWorkbench()
        send("写一份周报")
        // The agent is thinking: the send button now stops the run, here and on the server.
        waitFor { reply()?.timeline?.any { it is ClawTimelineItem.Thinking } == true }
        screen.binding!!.ivSend.tap()
        waitFor { reply()?.terminal == true }
        val stopped = reply()!!.also { assertEquals(ClawChatMessage.Notice.INTERRUPTED, it.notice) }
        fun serverStatus() = runBlocking {
            NetworkInterceptorConfig.instance.apiService().listClawChatMessages(stopped.conversationId!!, null, null, null)
        }?.result?.data?.lastOrNull()?.status
        waitFor { serverStatus() == "aborted" }
        assertEquals("aborted", serverStatus())
        // Nothing after the stop reaches the timeline (the reply's remaining steps took ~2 s): the answer's text never comes.
        repeat(10) { idle(); Thread.sleep(100) }
        assertTrue(reply()!!.timeline.none { it is ClawTimelineItem.Text && it.text.contains("写一份周报") })
    }

    @Test
    fun aPickedDocumentUploadsAndGoesWithTheMessage() {
        openWorkbench()
        // The attach button's menu, then its document entry (the third): the system document picker opens.
        screen.binding!!.ivChoiceFile.tap().also { idle() }
        (screen.floatingMenuPopup!!.contentView as ViewGroup).getChildAt(2).tap().also { idle() }
        val activity = controller.get()
        val picker = shadowOf(activity).nextStartedActivityForResult.also { assertEquals(Intent.ACTION_OPEN_DOCUMENT, it.intent.action) }
        // The picker hands back a document of the device's download provider.
        val uri = Uri.parse("content://com.android.providers.downloads.documents/document/42")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream("会议纪要：周五发布".toByteArray()))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // It is copied, presigned, put into the object store and bound as the agent's attachment.
        waitFor { vm.homeFiles.singleOrNull()?.status == 1 }
        val file = vm.homeFiles.single()
        assertTrue(file.presignUrl, file.presignUrl!!.contains("/obs/"))
        send("看看这个文件")
        waitFor { reply()?.terminal == true }
        // The message went with the bound file: the agent's answer names it, and the sent message keeps it.
        assertTrue(reply()!!.text, reply()!!.text.contains(file.mFileName!!))
        assertEquals(listOf(file.presignUrl), vm.messages.last { it.role == ClawChatMessage.Role.USER }.files.map { it.presignUrl })
        assertTrue(vm.homeFiles.isEmpty())
        // The agent sends back the summary it writes: announced pending, then followed until its file is ready.
        fun summary() = reply()!!.files.firstOrNull { it.mFileName == "摘要-${file.mFileName}.md" }
        waitFor { !summary()?.presignUrl.isNullOrBlank() }
        assertTrue(summary()!!.presignUrl!!.contains("/content?signature="))
        // The summary's card shares it: fetched into the cache, the file goes to the system share sheet.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        val rv = screen.binding!!.rvChat.also { it.scrollToPosition(vm.messages.lastIndex); idle() }
        Screen.draw(activity, "claw-workbench")
        val cards = rv.findViewHolderForAdapterPosition(vm.messages.lastIndex)!!.itemView.findViewById<ViewGroup>(R.id.llFileCards)
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tvFileName).text == "摘要-${file.mFileName}" }
        card.findViewById<View>(R.id.ivShare).tap()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.str_claw_file_share), chooser.getStringExtra(Intent.EXTRA_TITLE))
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/markdown", sent.type)
        assertEquals("摘要-${file.mFileName}.md", sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    @Test
    fun aPictureTheAgentDrawsOpensInTheMediaViewer() {
        openWorkbench()
        send("画一只猫")
        // The reply's media row shows the picture; a tap opens the media viewer, whose page shows it.
        fun picture() = screen.binding!!.rvChat.also { it.scrollToPosition(vm.messages.lastIndex); idle() }
            .findViewHolderForAdapterPosition(vm.messages.lastIndex)?.itemView?.findViewById<View>(R.id.mediaList)?.findViewById<View>(R.id.container)
        waitFor { reply()?.terminal == true && picture() != null }
        while (shadowOf(controller.get()).nextStartedActivity != null) Unit
        picture()!!.tap().also { idle() }
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ClawMediaDetailActivity::class.java.name, opened.component!!.className)
        val viewer = Robolectric.buildActivity(ClawMediaDetailActivity::class.java, opened).setup().get()
        waitFor { viewer.findViewById<ImageView>(R.id.photoView)?.drawable != null }
        assertTrue(viewer.findViewById<ImageView>(R.id.photoView).isShown)
        assertEquals("1/1", viewer.findViewById<TextView>(R.id.tvPage).text.toString())
    }

    @Test
    fun anAudioFileCardTheAgentSendsPlaysInTheAudioPlayer() {
        openWorkbench()
        send("朗读这句话")
        // The reply's file card shows the recording; a tap opens the audio player on it, which plays it.
        fun card() = screen.binding!!.rvChat.also { it.scrollToPosition(vm.messages.lastIndex); idle() }
            .findViewHolderForAdapterPosition(vm.messages.lastIndex)?.itemView?.findViewById<ViewGroup>(R.id.llFileCards)?.getChildAt(0)
        waitFor { reply()?.terminal == true && card() != null }
        while (shadowOf(controller.get()).nextStartedActivity != null) Unit
        card()!!.findViewById<View>(R.id.container).tap().also { idle() }
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ClawAudioPlayActivity::class.java.name, opened.component!!.className)
        assertEquals(reply()!!.files.single().presignUrl, opened.getStringExtra("extra_audio_url"))
        val player = Robolectric.buildActivity(ClawAudioPlayActivity::class.java, opened).setup().get()
        waitFor { ((player.pageTask as AudioPlayFragment).viewModel.player.duration) == 500L }
    }
}
