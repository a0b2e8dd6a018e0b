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

    private var LIMIT = 30

    fun deleteHistoryItem(id: Long) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.delete("history", "code='$id'")
        }
    }

    fun getHistoryList(): List<ArtMode.DataBean.AdlistBean> {
        var data = arrayListOf<ArtMode.DataBean.AdlistBean>()
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.select("history")
                .orderBy("timecode desc")
                .limit(0, LIMIT)
                .exec {
                    // With no rows, the empty list made above is returned.
                    if (count > 0)
                        data = parseList(ArtMode.DataBean.AdlistBean()) as ArrayList<ArtMode.DataBean.AdlistBean>
                }
        }
        return data
    }

    fun saveArt(mode: NewsDetails) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.select("history")
                .whereArgs("code='${mode.id}'")
                .exec {
                    // An existing row is left as is, so saving the same id again keeps its old
                    // timecode and does not move it to the top of the list.
                    if (count <= 0) {
                        insert(
                            "history",
                            "code" to mode.id,
                            "title" to mode.title,
                            "icon" to JSON.toJSONString(mode.coverImgs),
                            "readcount" to mode.readCount,
                            "publishTimeStr" to mode.publishTimeStr,
                            "timecode" to (System.currentTimeMillis() / 1000)
                        )
                    }
                }

            // Remove the entry just past the LIMIT newest ones
            this.select("history").orderBy("timecode desc").limit(LIMIT, 1).exec {
                // One save adds at most one row, so dropping the single row at offset LIMIT keeps
                // the table at the LIMIT newest. For example, a 31st row removes the oldest when
                // LIMIT is 30.
                if (count > 0) {
                    var index = this.getColumnIndex("code")
                    if (this.moveToNext()) {
                        var code = this.getLong(index)
                        // Inside exec, this is the cursor, so the delete goes through the database
                        // named by this@use.
                        this@use.delete("history", "code='$code'")
                    }
                }
            }
        }
    }

    /**
     * Videos share the history table and the LIMIT with articles, and their cover goes in coverImg
     * rather than icon.
     */
    fun saveVideo(mode: VideoRow) {

        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            this.select("history")
                .whereArgs("code='${mode.id}'")
                .exec {
                    if (count <= 0) {
                        insert(
                            "history",
                            "code" to mode.id,
                            "title" to mode.title,
                            "coverImg" to mode.coverImg,
                            "authorName" to mode.authorName,
                            "authorHeaderImgUrl" to mode.avatar,
                            "publishTimeStr" to mode.publishTimeStr,
                            "durationStr" to mode.durationStr,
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
