/*
 * Calendar helpers that measure the absolute distance in days between two calendars and build
 * default-locale calendars from epoch milliseconds or a yyyy-MM-dd string.
 */
package com.zx.common.utils

import androidx.annotation.Keep
import com.zx.common.aspect.annotations.PushError
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@PushError
@Keep
fun Calendar.absDay(calender: Calendar): Float {
    //毫秒ms
    val diff = Math.abs(calender.timeInMillis - this.timeInMillis).toFloat()
    // The millisecond gap is divided by milliseconds per day, so the result can be fractional:
    // calendars 36 hours apart give 1.5.
    return diff / (1000 * 3600 * 24)
}

@PushError
@Keep//添加这个注解的方法将不会被去除，即使当前检测不到它被调用，这个注解可以宽泛的修饰暂时没有使用的方法类，属性，包等使其不会被代码混淆
fun Long.toCalender(): Calendar {
    val calender = Calendar.getInstance(Locale.getDefault())
    calender.timeInMillis = this
    return calender
}

@PushError
@Keep//添加这个注解的方法将不会被去除，即使当前检测不到它被调用，这个注解可以宽泛的修饰暂时没有使用的方法类，属性，包等使其不会被代码混淆
fun String.toCalender(): Calendar {
    val calender = Calendar.getInstance(Locale.getDefault())
    calender.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
    return calender
}
