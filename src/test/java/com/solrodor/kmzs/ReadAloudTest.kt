package com.solrodor.kmzs

import android.view.View
import android.widget.EditText
import com.solrodor.kmzs.business.home.HomeChatActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.AudioPlayerManager
import unnamed.ChatContentViewHolder
import unnamed.PlayState

/** An answer of the AI chat is read aloud from its row's voice button: the speech SDK writes a wav that the shared player plays. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest : AppTestBase() {

    /** The user asks, waits for the first model's answer and taps that answer's voice button. */
    private fun answerAndTapVoice(chat: HomeChatActivity): ChatContentViewHolder {
        chat.findViewById<EditText>(R.id.ed_input).setText("讲个笑话")
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        waitFor { !coordinator(chat).isGenerating() && coordinator(chat).sessions.values.first().chatContents.any { it.role == "assistant" && it.pageTitle.isNotEmpty() } }
        val list = coordinator(chat).sessions.values.first().recyclerViews.single()
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) as ChatContentViewHolder
        assertTrue(row.voiceStatus!!.ivVoice.isShown)
        row.voiceStatus!!.ivVoice.tap()
        return row
    }

    @After
    fun dropSpeechSettings() {
        System.clearProperty("kmzs.speech.key")
        System.clearProperty("kmzs.speech.region")
        AudioPlayerManager.stop()
    }

    @Test
    fun theAnswerIsSpokenIntoAWavThatThePlayerPlays() {
        System.setProperty("kmzs.speech.key", "test-key")
        System.setProperty("kmzs.speech.region", "eastasia")
        val chat = openHomeChat("listener")
        val row = answerAndTapVoice(chat)
        val answer = coordinator(chat).sessions.values.first().chatContents.last { it.role == "assistant" }
        waitFor { AudioPlayerManager.state == PlayState.STARTED }
        val wav = File(AudioPlayerManager.lastUri!!)
        assertTrue(wav.path.startsWith(chat.cacheDir.path) && wav.name.endsWith(".wav"))
        // 16 kHz 16-bit mono, 150 ms for each character of the answer, behind a 44-byte header.
        val chars = answer.pageTitle.replace("*", "").trim().let { it.codePointCount(0, it.length) }
        assertEquals(44L + chars * 2400 * 2, wav.length())
        assertEquals("RIFF", String(wav.readBytes().copyOf(4)))
        // The row shows the playing state.
        waitFor { row.voiceStatus!!.ivStop.visibility == View.VISIBLE }
        Screen.draw(chat, "chat-read-aloud")
        assertEquals(2, answer.retryCount)
        assertEquals(2, row.voiceStatus!!.status)
    }

    @Test
    fun withoutTheSpeechSettingsTheRowGoesBackIdleWithAToast() {
        val chat = openHomeChat("listener")
        val row = answerAndTapVoice(chat)
        waitFor { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.str_generate_speed_faild) }
        assertEquals(chat.getString(R.string.str_generate_speed_faild), ShadowToast.getTextOfLatestToast())
        assertEquals(0, row.voiceStatus!!.status)
        assertEquals(View.VISIBLE, row.voiceStatus!!.ivVoice.visibility)
    }
}
