package unnamed

import com.solrodor.kmzs.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** How a carry-video script (the YAML the server writes) becomes the blocks and text the user sees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CarryScriptParserTest {

    @Before
    fun setUp() {
        // What App.onCreate does first.
        AppGlobals.context = RuntimeEnvironment.getApplication()
    }

    private val script = """
        video_style: "轻松"
        unknown_key: x
        timeline_script:
          - time: 00:00-00:05
            voiceover: '大家好'
            visual_action: 展示产品
            other: y
          - time: 00:05-00:10
        """.trimIndent()

    @Test
    fun scriptBecomesRequirementAndTimelineBlocks() {
        val blocks = CarryScriptParser.parseScript(script, emptyMap())
        assertEquals(listOf("video_requirement", "timeline", "timeline"), blocks.map { it.blockType })
        assertEquals(listOf(-1, 0, 1), blocks.map { it.blockIndex })
        assertEquals(listOf("轻松"), blocks[0].items.map { it.content })
        assertEquals("00:00-00:05", blocks[1].timeRange)
        assertEquals(listOf("voiceover", "visual_action"), blocks[1].items.map { it.itemType })
        assertEquals(listOf(4, 5), blocks[1].items.map { it.yamlLine })
        val overridden = CarryScriptParser.parseScript("unknown_key: x", mapOf("unknown_key" to R.string.str_carry_field_video_style))
        assertEquals(listOf("x"), overridden.single().items.map { it.content })
    }

    @Test
    fun formattedTextFallsBackToTheRawScript() {
        val ctx = RuntimeEnvironment.getApplication()
        val voice = ctx.getString(R.string.str_carry_item_voiceover)
        val visual = ctx.getString(R.string.str_carry_item_visual_action)
        val style = ctx.getString(R.string.str_carry_field_video_style)
        assertEquals(
            "$style：轻松\n\n00:00-00:05\n$voice：大家好\n$visual：展示产品\n\n00:05-00:10",
            CarryScriptParser.formatScript(script)
        )
        assertEquals("just words", CarryScriptParser.formatScript("just words"))
        assertEquals("", CarryScriptParser.formatScript(""))
    }
}
