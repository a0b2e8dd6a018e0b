/*
 * Turns millisecond timestamps and date strings into calendar facts and short Chinese
 * relative-time labels. Each small helper loads a timestamp into a new Calendar in the default
 * time zone and reads one or two fields. formatRelativeTime parses a "yyyy-MM-dd HH:mm:ss" string
 * and measures the minute gap to now. It then calls getAmPm, getHour12, daysBetween and isSameDay
 * on the parsed time to pick a label. Nothing is shared between calls, because each call builds
 * its own Calendar and formatter.
 */
package app.download

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils2 {
    // 0  上午    1  下午
    fun getAmPm(time2: Long): Int {
        val c = Calendar.getInstance()
        c.timeInMillis = time2
        return c.get(Calendar.AM_PM)
    }

    // 两个时间戳之间相差的天数
    fun daysBetween(m: Long, n: Long): Int {
        var count = 0
        // Counts calendar days, not 24-hour spans: two times one minute apart on either side of
        // midnight give 1.
        val c = Calendar.getInstance()
        c.timeInMillis = m
        val m1 = c[Calendar.DAY_OF_YEAR]
        val m2 = c[Calendar.YEAR]
        c.timeInMillis = n
        val n1 = c[Calendar.DAY_OF_YEAR]
        val n2 = c[Calendar.YEAR]
        // In the same year the result is the plain day-of-year difference, which is negative when
        // n falls earlier in the year.
        return if (m2 == n2) {
            n1 - m1
        } else {
            // Adds the length of each whole year from m's year up to, but not including, n's year.
            // When n's year is earlier, the range is empty and only the day-of-year difference is
            // left.
            for (i in m2 until n2) { //非同年
                // Gregorian leap rule: 2024 and 2000 give 366, while 1900 gives 365.
                count += if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    366
                } else {
                    365
                }
            }
            // Example: m on 31 Dec 2023 (day 365) and n on 1 Jan 2024 (day 1) give 365 + (1 - 365)
            // = 1.
            count + (n1 - m1)
        }
    }

    // 12小时制
    fun getHour12(time2: Long): Int {
        val c = Calendar.getInstance()
        c.timeInMillis = time2
        // Calendar.HOUR is in the range 0–11; 0 is shown as 12 for both noon and midnight.
        return if (c[Calendar.HOUR] == 0) 12 else c[Calendar.HOUR]
    }

    // 是否在同一天
    fun isSameDay(m: Long, n: Long): Boolean {
        val c = Calendar.getInstance()
        c.timeInMillis = m
        val m1 = c[Calendar.DAY_OF_YEAR]
        val m2 = c[Calendar.YEAR]
        c.timeInMillis = n
        // Both day-of-year and year must match, so the same date in two different years is not the
        // same day.
        return m1 == c[Calendar.DAY_OF_YEAR] && m2 == c[Calendar.YEAR]
    }

    fun formatRelativeTime(times: String?): String? { // 将时间字符串转为相对时间描述
        // Null or empty input returns an empty string, while a parse failure falls through to
        // null.
        if (times == null || times.isEmpty()) {
            return ""
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Now is formatted and parsed back with the same pattern, which drops its milliseconds to
        // match the one-second precision of the input.
        val currDate = sdf.format(Date())
        try {
            val time1 = sdf.parse(currDate).time //当前时间的时间戳
            val time2 = sdf.parse(times).time //发布时间的时间戳
            // Integer division floors the gap, so 299 seconds gives 4 minutes and the label "最新".
            // A post time in the future gives a negative gap and also takes the first branch.
            var times2 = ((time1 - time2) / 1000 / 60).toInt() //转换成分钟时间差

            // 计算发布时间的时间数据
            val amPm = getAmPm(time2)
            val time = getHour12(time2)
            // The post time goes first and now second, so a past post counts forward as a positive
            // number of days.
            val days = daysBetween(time2, time1)
            val c = Calendar.getInstance()
            c.timeInMillis = time2
            val month = c[Calendar.MONTH] + 1 // 默认月份从0开始的
            val day = c[Calendar.DAY_OF_MONTH]
            val hour = c[Calendar.HOUR]
            // Branches are tried in order, so a gap under 480 minutes wins over the day checks. A
            // post from 11 pm yesterday, seen at 1 am, shows "2小时前" and not "昨天晚上".
            return if (times2 < 5) {
                // 5分钟内发布
                "最新"
            } else if (times2 < 60) {
                // 59分钟内发布
                "${times2}分钟前"
            } else if (times2 < 60 * 8) {
                // 8小时内
                "${times2 / 60}小时前"
            } else if (isSameDay(time1, time2)) {
                // 是否在同一天
                // 是当天
                if (amPm == 0) {
                    "上午" + time + "点"
                } else if (amPm == 1) {
                    "下午" + time + "点"
                } else {
                    null
                }
            } else if (days == 1) {
                // HOUR返回的是当天12小时制的时间，比如的下午三点，返回为3,而HOUR_OF_DAY的返回为15
                if (amPm == 0) {
                    "昨天上午"
                } else if (amPm == 1) {
                    // HOUR runs 0–11, so in the afternoon the values 8 to 11 mean 8 pm to 11 pm. A
                    // post at 3 pm gives hour 3 and the label "昨天下午".
                    if (hour > 7 && hour < 12) { // 下午8点到11点算作晚上
                        "昨天晚上"
                    } else {
                        "昨天下午"
                    }
                } else {
                    null
                }
            } else if (days == 2) {
                if (amPm == 0) {
                    "前天上午"
                } else if (amPm == 1) {
                    if (hour > 7 && hour < 12) { // 下午8点到11点算作晚上
                        "前天晚上"
                    } else {
                        "前天下午"
                    }
                } else {
                    null
                }
            } else {
                // Any other day gap shows only month and day, for example "3月5日".
                month.toString() + "月" + day + "日"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Reached only when parsing throws; the stack trace is printed and null is returned.
        return null
    }
}
