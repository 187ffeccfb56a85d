package com.solrodor.kmzs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.media3.common.Player
import com.iflytek.sparkchain.core.asr.ASR
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import com.solrodor.kmzs.business.debug.DebugActivity
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.set.SettingActivity
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowSystemClock
import unnamed.AudioPlayFragment
import unnamed.FlowCloseAction
import unnamed.SparkChainManager
import java.time.Duration

/** Voice input in the AI chat (the microphone's audio goes to the recognizer, its text lands in the input or is sent), and the audio player. */
@RunWith(RobolectricTestRunner::class)
class VoiceTest : AppTestBase() {

    /** The microphone: a 440 Hz tone at the pace a device records (16 kHz, 16-bit mono). */
    private val microphone = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            Thread.sleep(size / 32L)
            for (i in 0 until size / 2) {
                val s = (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)).toInt()
                data[offset + 2 * i] = s.toByte(); data[offset + 2 * i + 1] = (s shr 8).toByte()
            }
            return size
        }
    }

    /** The voice panel over the chat screen, while it is open. */
    private fun panel(chat: HomeChatActivity) = chat.findViewById<android.view.ViewGroup>(android.R.id.content)
        .let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<VoiceAsrView>().firstOrNull() }

    /** The user taps the voice button (the record permission granted) and says [words]. */
    private fun speak(chat: HomeChatActivity, words: String): VoiceAsrView {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO")
        ShadowAudioRecord.setSource(microphone)
        ASR.heard(words)
        chat.findViewById<View>(R.id.ivVoiceInput).tap()
        waitFor { panel(chat)?.binding?.tvAsrResultArea?.text?.toString() == words }
        Screen.draw(chat, "voice-panel")
        return panel(chat)!!.also { assertEquals(words, it.binding.tvAsrResultArea.text.toString()) }
    }

    @After
    fun closeMicrophone() {
        FlowCloseAction.instance()
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun stopPutsTheRecognisedTextAfterTheTypedText() {
        val chat = openHomeChat("talker")
        val input = chat.findViewById<EditText>(R.id.ed_input)
        input.setText("请问")
        val panel = speak(chat, "明天杭州下雨吗")
        panel.binding.llStopAsr.tap()
        waitFor { panel(chat) == null }
        assertEquals("请问明天杭州下雨吗", input.text.toString())
    }

    @Test
    fun sendAsksTheRecognisedTextInTheChat() {
        val chat = openHomeChat("talker")
        val panel = speak(chat, "讲个笑话")
        panel.binding.llSubmitMsg.tap()
        waitFor { panel(chat) == null && coordinator(chat).sessions.values.all { s -> s.chatContents.any { it.role == "assistant" && it.pageTitle.contains("模型：") } } }
        val general = coordinator(chat).sessions.getValue("general-chat")
        assertEquals("你的问题是：「讲个笑话」\n\n- 字数：4\n- 模型：通用对话", general.chatContents.last { it.role == "assistant" }.pageTitle)
        assertEquals("", chat.findViewById<EditText>(R.id.ed_input).text.toString())
    }

    @Test
    fun theRecognizerEndsTheSessionAndTheTextLandsInTheInput() {
        val chat = openHomeChat("talker")
        speak(chat, "你好")
        // vadEos (5 s) of audio after the words, the recognizer ends the session (status 2): the panel closes by itself.
        waitFor { panel(chat) == null }
        assertEquals("你好", chat.findViewById<EditText>(R.id.ed_input).text.toString())
        // The closed panel's session releases the microphone.
        waitFor { !SparkChainManager.running }
        assertFalse(SparkChainManager.running)
    }

    /** Main screen -> Me tab -> settings -> debug row -> the panel's audio-play entry: the player screen opens on the bundled clip. */
    private fun openPlayer(): ClawAudioPlayActivity {
        giveConsent()
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        fun next(from: Activity, id: Int): Intent {
            from.findViewById<View>(id).tap().also { idle() }
            return shadowOf(from).nextStartedActivity
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, next(main, R.id.ivSetting)).setup().get().also { idle() }
        val debug = Robolectric.buildActivity(DebugActivity::class.java, next(settings, R.id.tvDebug)).setup().get().also { idle() }
        val intent = next(debug, R.id.btnClawAudioPlay)
        assertEquals(ClawAudioPlayActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(ClawAudioPlayActivity::class.java, intent).setup().get()
        waitFor { player(page).playbackState == Player.STATE_READY }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000)) // past the debounce of the tap that opened the page
        return page
    }

    private fun player(page: ClawAudioPlayActivity) = (page.pageTask as AudioPlayFragment).viewModel.player

    @Test
    fun theAudioPlayerPlaysTheFileToItsEnd() {
        val page = openPlayer()
        val player = player(page)
        assertEquals(100L, player.duration)
        val states = mutableListOf<Int>().also { l -> player.addListener(object : Player.Listener { override fun onPlaybackStateChanged(state: Int) { l += state } }) }
        Screen.draw(page, "audio-player")
        page.findViewById<View>(R.id.flCenterPlay).tap()
        waitFor { Player.STATE_ENDED in states && player.playbackState == Player.STATE_READY && player.currentPosition == 0L }
        // The clip plays to its end; the player then rests paused at the start, the play button showing.
        assertTrue(Player.STATE_ENDED in states)
        assertEquals(false, player.playWhenReady)
        assertEquals(0L, player.currentPosition)
        assertTrue(page.findViewById<View>(R.id.flCenterPlay).isShown)
    }

    @Test
    fun shareHandsACopyOfTheFileToTheShareSheet() {
        val page = openPlayer()
        page.findViewById<View>(R.id.ivShare).tap()
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        val send = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.type!!.startsWith("audio/"))
        // The stream is the player's copy in the shared folder, byte for byte the clip.
        assertEquals("claw_audio_debug.wav", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        val shared = java.io.File(page.getExternalFilesDir("Shared"), "claw_audio_debug.wav")
        assertTrue(shared.readBytes().contentEquals(page.assets.open("claw/debug_audio.wav").use { it.readBytes() }))
    }
}
