package com.solrodor.kmzs.business.claw.sse

import com.google.gson.JsonParser
import com.solrodor.kmzs.bean.ClawSsePayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The agent stream's event parsing: bad fields and bad events give null, never a throw. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClawSseParserTest {

    @Test
    fun payloadFieldsAreLenient() {
        val p = ClawSseParser.parsePayload(
            """{"type":"response.completed","unreadCount":"12","createdAt":"9000000000","automationId":{},"text":[1]}"""
        )!!
        assertEquals(ClawSsePayload.TYPE_COMPLETED, p.type)
        assertEquals(12, p.unreadCount)
        assertEquals(9000000000L, p.createdAt)
        assertNull(p.automationId)
        assertNull(p.text)
        assertNull(ClawSseParser.parsePayload("  "))
        assertNull(ClawSseParser.parsePayload("{not json"))
    }

    @Test
    fun chatMessageComesOnlyFromAnObject() {
        val ok = ClawSseParser.parsePayload("""{"message":{"id":"m1","streaming":1,"body":"hi"}}""")!!
        val msg = ClawSseParser.toChatMessage(ok)!!
        assertEquals("m1", msg.id)
        assertEquals(true, msg.streaming)
        assertNull(ClawSseParser.toChatMessage(ClawSsePayload(message = JsonParser.parseString("[1]"))))
        assertNull(ClawSseParser.toChatMessage(ClawSsePayload()))
    }

    @Test
    fun processingPlaceholderRules() {
        assertTrue(ClawSsePayload.isProcessingBody(" 正在处理... "))
        assertEquals("", ClawSsePayload.stripProcessingPrefix("正在处理..."))
        val long = "Agent 正在处理… " + "结果".repeat(25)
        assertEquals("结果".repeat(25), ClawSsePayload.stripProcessingPrefix(long))
        assertTrue(ClawSsePayload.isTaskInFlight("done", true))
        assertTrue(ClawSsePayload.isTaskInFlight("RUNNING", null))
        assertFalse(ClawSsePayload.isTaskInFlight(null, null))
    }
}
