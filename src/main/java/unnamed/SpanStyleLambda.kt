/*
 * Builds the styles for a regex match: a text size of 14 and a foreground colour. Type values 0 to
 * 4 and any other value all return the same pair. The match is not read, so the result depends
 * only on color.
 */
package unnamed

import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import kotlin.text.MatchResult

class SpanStyleLambda(val color: Int, private val type: Int) : (MatchResult) -> List<CharacterStyle> {

    override fun invoke(res: MatchResult): List<CharacterStyle> {
        return when (type){
            0 ->{
                // The true flag measures 14 in density-independent pixels rather than raw pixels.
                listOf(
                    AbsoluteSizeSpan(14, true), ForegroundColorSpan(color)

                )
            }
            1 ->{
                listOf(
                    AbsoluteSizeSpan(14, true), ForegroundColorSpan(color)

                )
            }
            2 -> {
                listOf(
                    AbsoluteSizeSpan(14, true), ForegroundColorSpan(color)

                )
            }

            3 ->{
                listOf(
                    AbsoluteSizeSpan(14, true), ForegroundColorSpan(color)

                )
            }
            4 ->{
                listOf(
                    AbsoluteSizeSpan(14, true), ForegroundColorSpan(color)

                )
            }
            else -> listOf(
                AbsoluteSizeSpan(14, true), ForegroundColorSpan(color)

            )

        }
    }
}
