package com.solrodor.kmzs

import android.content.Intent
import android.widget.EditText
import androidx.core.os.bundleOf
import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.main.MainActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserSessionManager

/** AI chat from the home tab: the answer streams in from the server's SSE. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTestBase() {

    /** Signs in as the login pages do on success (token stored, account reloaded), then opens the chat from the home input. */
    private fun openChat(): HomeChatActivity {
        giveConsent()
        val user = server.addUser("chatter")
        PhoneLoginHelper.saveAuthToken(server.issueToken(user))
        MainScope().launch { UserSessionManager.restartRefresh(true) }
        waitFor { UserSessionManager.isLoggedIn() }
        assertTrue(UserSessionManager.isLoggedIn())
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { main.findViewById<android.view.View>(R.id.tvInput) != null }
        main.findViewById<android.view.View>(R.id.tvInput).performClick()
        var next = shadowOf(main).nextStartedActivity
        while (next != null && next.component?.className != HomeChatActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        assertEquals(HomeChatActivity::class.java.name, next!!.component!!.className)
        return Robolectric.buildActivity(HomeChatActivity::class.java, next).setup().get()
    }

    @Test
    fun thePromptIsAnsweredByTheStream() {
        val chat = openChat()
        waitFor { false }
        val input = chat.findViewById<EditText>(R.id.ed_input)
        input.setText("讲个笑话")
        chat.findViewById<android.view.View>(R.id.iv_input_operate).performClick()
        waitFor { Screen.texts(chat).any { it.contains("讲个笑话") && it.contains("模型") } }
        println(Screen.texts(chat))
        assertTrue(Screen.texts(chat).any { it.contains("你的问题是") })
    }
}
