/*
 * Classifies a type string into a PptType after trimming and upper-casing it: a blank value gives
 * MAIN, the V2 set gives SLIDES_V2, and anything else containing PPT gives AI_PPT.
 */
package unnamed

import java.util.Locale

object PptTypeUtils {
    val aiPptTypes = setOf("AI_PPT", "MODLIB_AI_PPT")

    val slidesV2Types = setOf("MODLIB_AI_PPT_V2")

    fun parseType(type: String?): PptType {
        val upper = type?.trim()?.uppercase(Locale.ROOT).orEmpty()
        return when {
            upper.isEmpty() -> PptType.MAIN

            // This is checked before the PPT substring rule, which this name would also match.
            upper in slidesV2Types -> PptType.SLIDES_V2

            upper in aiPptTypes -> PptType.AI_PPT

            upper.contains("PPT") -> PptType.AI_PPT

            else -> PptType.MAIN
        }
    }

    fun isPptType(type: String?): Boolean {
        val pptType = parseType(type)
        return pptType == PptType.SLIDES_V2 || pptType == PptType.AI_PPT
    }
}
