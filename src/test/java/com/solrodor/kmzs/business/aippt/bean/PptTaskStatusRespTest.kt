package com.solrodor.kmzs.business.aippt.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a polled PPT task status becomes the task's state, progress and files. */
class PptTaskStatusRespTest {

    private fun parse(json: String) = Gson().fromJson(json, PptTaskStatusResp::class.java)

    @Test
    fun statusMapsToStateAndTerminal() {
        val states = listOf("processing", "completed", "FAILED", "partial_failed", "Cancelled", "??")
            .map { PptTaskStatusResp(status = it) }
        assertEquals(listOf(0, 1, 2, 5, 4, 0), states.map { it.mapToTaskState() })
        assertEquals(listOf(false, true, true, true, true, false), states.map { it.isTerminal })
    }

    @Test
    fun detailCarriesProgressAndExports() {
        val running = parse("""{"taskId":"t1","status":"PROCESSING","generatedPages":7,"totalPages":12,
            "exports":{"pdf":{"downloadUrl":"http://h/a.pdf"}}}""").toPptTaskDetail()
        assertEquals(58, running.progress)
        assertEquals("http://h/a.pdf", running.pdfUrl)
        assertEquals("", running.pptUrl)
        assertTrue(running.pages.isEmpty())
        val done = PptTaskStatusResp(status = "COMPLETED", generatedPages = 3, totalPages = 12).toPptTaskDetail()
        assertEquals(100, done.progress)
        assertEquals(0, PptTaskStatusResp(status = "PROCESSING", generatedPages = 3).toPptTaskDetail().progress)
        assertFalse(PptTaskStatusResp(status = "PROCESSING").isTerminal)
    }
}
