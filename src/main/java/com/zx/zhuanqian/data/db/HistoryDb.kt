/*
 * Keeps a capped browsing history of articles and videos in one "history" table, reached through
 * MySqlHelper for the application context. Both save methods insert a row only when no row has the
 * same code, stamp it with the current time in seconds, and then drop one row past the LIMIT
 * newest. getHistoryList reads back the newest LIMIT rows by that timestamp, and deleteHistoryItem
 * removes rows by code.
 */
package com.zx.zhuanqian.data.db

import com.alibaba.fastjson.JSON
import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.wj.ktutils.db.parseList
import com.wj.ktutils.db.select
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.data.mode.ArtMode
import news.iface.models.NewsDetails
import news.iface.models.VideoRow

object HistoryDb {

    /**
     * Caps the history at 30 rows. Reads return at most this many, and saves trim the row at
     * offset 30.
     */
    private var LIMIT = 30

    fun deleteHistoryItem(id: Long) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.delete("history", "code='$id'")
        }
    }

    fun getHistoryList(): List<ArtMode.DataBean.AdlistBean> {
        // Stays an empty list when the table has no rows, so callers never receive null.
        var data = arrayListOf<ArtMode.DataBean.AdlistBean>()
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.select("history")
                .orderBy("timecode desc")
                .limit(0, LIMIT)
                .exec {
                    if (count > 0)
                        data = parseList(ArtMode.DataBean.AdlistBean()) as ArrayList<ArtMode.DataBean.AdlistBean>
                }
        }
        return data
    }

    fun saveArt(mode: NewsDetails) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.select("history")
                .whereArgs("code='${mode.Id}'")
                .exec {
                    // An existing code is neither re-inserted nor re-stamped, so re-reading an
                    // item keeps its old place in the order.
                    if (count <= 0) {
                        insert(
                            "history",
                            "code" to mode.Id,
                            "title" to mode.Title,
                            "icon" to JSON.toJSONString(mode.CoverImgs),
                            "readcount" to mode.ReadCount,
                            "publishTimeStr" to mode.PublishTimeStr,
                            "timecode" to (System.currentTimeMillis() / 1000)
                        )
                    }
                }

            // Remove the entry just past the LIMIT newest ones
            this.select("history").orderBy("timecode desc").limit(LIMIT, 1).exec {
                // limit(LIMIT, 1) selects only the 31st newest row. A save adds at most one row,
                // so a table of 30 that grows to 31 goes back to 30.
                if (count > 0) {
                    var index = this.getColumnIndex("code")
                    if (this.moveToNext()) {
                        var code = this.getLong(index)
                        // this@use calls delete on the helper scope, not on the cursor being read.
                        this@use.delete("history", "code='$code'")
                    }
                }
            }
        }
    }

    /**
     * Uses the same flow as saveArt but stores video columns, so articles and videos share one
     * list and one cap.
     */
    fun saveVideo(mode: VideoRow) {

        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.select("history")
                .whereArgs("code='${mode.Id}'")
                .exec {
                    if (count <= 0) {
                        insert(
                            "history",
                            "code" to mode.Id,
                            "title" to mode.Title,
                            "coverImg" to mode.CoverImg,
                            "authorName" to mode.AuthorName,
                            "authorHeaderImgUrl" to mode.Avatar,
                            "publishTimeStr" to mode.PublishTimeStr,
                            "durationStr" to mode.DurationStr,
                            "timecode" to (System.currentTimeMillis() / 1000)
                        )
                    }
                }

            // Remove the entry just past the LIMIT newest ones
            this.select("history").orderBy("timecode desc").limit(LIMIT, 1).exec {
                if (count > 0) {
                    var index = this.getColumnIndex("code")
                    if (this.moveToNext()) {
                        var code = this.getLong(index)
                        this@use.delete("history", "code='$code'")
                    }
                }
            }
        }
    }
}
