/*
 * Stores favorited articles and videos in the collect table, keyed by item id in the code column.
 * Each call opens MySqlHelper with use, runs one query, and copies its result into a local
 * variable that the query block captures. The save methods select by code first and insert only
 * when no row matches, so each id is stored at most once through them. The list is read back
 * newest first by timecode.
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

/**
 * 收藏数据库
 */
object FavoriteDb {
    /**
     * Maximum number of rows that getFavoriteList returns.
     */
    private var LIMIT = 30
    /**
     * 文章是否已加入收藏列表
     */
    fun isFavorite(id: Long): Boolean {
        var isExit = false
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("collect").whereArgs("code='$id'").exec {
                // Any matching row counts as favorited, and false is returned when none match.
                isExit = count > 0
            }
        }
        return isExit
    }

    /**
     * 删除收藏
     */
    fun deleteFavoriteItem(id: Long) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            // Removes every row whose code equals id, and does nothing when no row matches.
            delete("collect", "code='$id'")
        }
    }

    /**
     * 保存文章
     */
    fun saveArt(mode: NewsDetails) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("collect").whereArgs("code='${mode.Id}'").exec {
                // Inserts only when no row has this code. timecode stores the insert time in
                // seconds, which orders the list.
                if (count <= 0) {
                    //插入新数据
                    insert("collect",
                        "code" to mode.Id,
                        "title" to mode.Title,
                        "icon" to JSON.toJSONString(mode.CoverImgs),
                        "readcount" to mode.ReadCount,
                        "publishTimeStr" to mode.PublishTimeStr,
                        "timecode" to System.currentTimeMillis() / 1000)
                }
            }
        }
    }

    /**
     * 保存视频
     */
    fun saveVideo(mode: VideoRow) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("collect").whereArgs("code='${mode.Id}'").exec {
                // Same rule as saveArt, but this writes the video's columns.
                if (count <= 0) {
                    //插入新数据
                    insert("collect",
                        "code" to mode.Id,
                        "title" to mode.Title,
                        "coverImg" to mode.CoverImg,
                        "authorName" to mode.AuthorName,
                        "authorHeaderImgUrl" to mode.Avatar,
                        "publishTimeStr" to mode.PublishTimeStr,
                        "durationStr" to mode.DurationStr,
                        "timecode" to System.currentTimeMillis() / 1000)
                }
            }
        }
    }

    /**
     * Returns at most LIMIT saved entries, newest first.
     */
    fun getFavoriteList(): MutableList<ArtMode.DataBean.AdlistBean> {
        var list: ArrayList<ArtMode.DataBean.AdlistBean> = ArrayList()

        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            // Sorts newest first and takes LIMIT rows starting at offset 0.
            select("collect").orderBy("timecode desc").limit(0, LIMIT).exec {
                if (count > 0) {
                    // With no rows, the initial empty list is returned unchanged. Otherwise each
                    // row is parsed into an AdlistBean.
                    list = parseList(ArtMode.DataBean.AdlistBean()) as ArrayList<ArtMode.DataBean.AdlistBean>
                }
            }
        }

        return list
    }
}
