/*
 * Keeps a per-item counter in the "readreward" table, one row per article or video, keyed by the
 * name from getName. addReadRewardTime raises the stored count by one or starts it at 1, and
 * getReadRewardTimes returns the count, or 0 when no row exists.
 */
package com.zx.zhuanqian.data.db

import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.zx.common.utils.ActivityStackManager
import app.enums.ContentType

object ReadRewardDb {
    val RR_TABLE = "readreward"
    val RR_NAME = "rrName"
    val RR_TIMES = "rrTimes"

    /**
     * The prefix keeps an article and a video with the same id apart, e.g. Article 42 gives "a_42"
     * and Video 42 gives "v_42".
     */
    private fun getName(type: ContentType, id: Long): String {
        val s = when (type) {
            ContentType.Article -> "a_$id"
            ContentType.Video -> "v_$id"
        }
        return s
    }

    fun addReadRewardTime(type: ContentType, id: Long) {
        val name = getName(type, id)
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select(RR_TABLE).whereArgs("$RR_NAME='$name'").exec {
                // No matching row yet, so the counter starts at 1.
                if (count <= 0) insert(RR_TABLE, RR_NAME to name, RR_TIMES to 1)
                else {
                    val timeIndex = getColumnIndex(RR_TIMES)
                    var timeTemp = 1
                    if (moveToNext()) {
                        timeTemp = getInt(timeIndex) + 1
                    }
                    // The count is changed by deleting the row and inserting a new one, e.g. a
                    // stored 3 is replaced by a row holding 4.
                    delete(RR_TABLE, "$RR_NAME='$name'")
                    insert(RR_TABLE, RR_NAME to name, RR_TIMES to timeTemp)
                }
            }
        }
    }

    fun getReadRewardTimes(type: ContentType, id: Long): Int {
        val name = getName(type, id)
        // Stays 0 when no row matches the name.
        var result = 0
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select(RR_TABLE).whereArgs("$RR_NAME='$name'").exec {
                val timeIndex = getColumnIndex(RR_TIMES)
                if (moveToNext()) {
                    result = getInt(timeIndex)
                }
            }
        }
        return result;
    }

}
