package com.abase.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AbStrUtil {
    /** [date] as yyyy-MM-dd HH:mm:ss. */
    @JvmStatic
    fun dateTimeFormat(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date)
}
