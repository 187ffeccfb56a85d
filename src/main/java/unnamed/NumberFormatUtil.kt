/*
 * Shortens counts by locale: Chinese tags step at 10,000 and 1,000, other tags at 1,000,000 and
 * 1,000, each with a unit string from resources. Values below 1,000, negatives included, are
 * returned as plain digits.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import java.math.BigDecimal
import java.util.Locale

object NumberFormatUtil {
    fun formatCount(count: Long): String {
        val bigCount = BigDecimal(count)
        val context: Context = AppGlobalsAccess.getAppContext()
        val languageTag = context.resources.configuration.locales[0].toLanguageTag()
        LogHelper.d("SystemUtil","languageTag:$languageTag")
        val toLowerCase = languageTag.lowercase(Locale.ROOT)
        // Any tag containing "zh" counts as Chinese, taken from the app's first configured locale.
        val isChinese = toLowerCase.contains("zh")
        return if (isChinese) {
            if (count >= 10_000L) {
                // The divisor is a power of ten, so the division always ends; e.g. 12,345 gives
                // "1.2345" plus the wan unit.
                bigCount.divide(BigDecimal(10_000)).toPlainString() + ChatUtils.getString3(R.string.str_unit_wan)
            } else if (count >= 1_000L) {
                bigCount.divide(BigDecimal(1_000)).toPlainString() + ChatUtils.getString3(R.string.str_unit_qian)
            } else {
                count.toString()
            }
        } else {
            if (count >= 1_000_000L) {
                // E.g. 2,500,000 gives "2.5" plus the million unit, while 1,500 falls to the next
                // branch as "1.5".
                bigCount.divide(BigDecimal(1_000_000)).toPlainString() + ChatUtils.getString3(R.string.str_unit_million)
            } else if (count >= 1_000L) {
                bigCount.divide(BigDecimal(1_000)).toPlainString() + ChatUtils.getString3(R.string.str_unit_qian)
            } else {
                count.toString()
            }
        }
    }

    /** [formatCount] of the number in [count]; text that is not a whole number is returned as is. */
    fun format(count: String): String = count.trim().toLongOrNull()?.let { formatCount(it) } ?: count

    fun format(count: Long): String = formatCount(count)

    fun formatIntegral(count: String): String = format(count)
}

/** The number formatter under the name other callers use. */
typealias NumberFormatUtils = NumberFormatUtil
