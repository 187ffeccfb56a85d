package com.base.subscribe.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Money as the pay backend gives it (fen) turned into yuan for display.
 */
object AmountUtil {
    /** 1990 gives "19.9", 2000 gives "20". */
    @JvmStatic
    fun changeF2Y(fen: Long): String =
        BigDecimal.valueOf(fen).divide(BigDecimal(100), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
