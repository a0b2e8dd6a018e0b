package com.abase.util

import java.math.BigDecimal
import java.math.RoundingMode

object AbDoubleTool {
    /** [value] with two decimals, rounded half up ("0.00" for null). */
    @JvmStatic
    fun saveTwo(value: Double?): String =
        BigDecimal.valueOf(value ?: 0.0).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
