/*
 * Keeps a local set of liked article and video ids in one single-column table, and each method
 * runs its query on the database from the shared MySqlHelper singleton. Articles and videos share
 * the table and its likeId column, so an article and a video with the same Id text match the same
 * row. Saving first checks for a matching row and inserts only when none exists. Deleting removes
 * every matching row, and the is-checks report whether any row matches.
 */
package com.zx.zhuanqian.data.db

import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.zx.common.utils.ActivityStackManager
import news.iface.models.NewsDetails
import news.iface.models.VideoRow

object LikeDb {
    val LIKE_TABLE = "like"
    val LIKE_ID = "likeId"

    fun deleteLikeArts(mode: NewsDetails){
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use { val db = this
            // Id is turned into text with every single quote doubled so it fits inside the quoted
            // SQL literal; an Id of a'b gives likeId='a''b'.
            db.delete(LIKE_TABLE, "$LIKE_ID='${mode.Id.toString().replace("'", "''")}'")
        }
    }

    fun deleteLikeVideo(mode: VideoRow){
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use { val db = this
            db.delete(LIKE_TABLE, "$LIKE_ID='${mode.Id.toString().replace("'", "''")}'")
        }
    }

    fun isLikeArt(mode: NewsDetails):Boolean{
        // Stays false unless the query callback sees at least one matching row.
        var isExit = false
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use { val db = this
            db.select(LIKE_TABLE)
                .whereArgs("$LIKE_ID='${mode.Id.toString().replace("'", "''")}'")
                .exec {
                    isExit = count > 0
                }
        }
        return isExit
    }

    fun isLikeVideo(mode: VideoRow):Boolean{
        var isExit = false
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use { val db = this
            db.select(LIKE_TABLE)
                .whereArgs("$LIKE_ID='${mode.Id.toString().replace("'", "''")}'")
                .exec {
                    isExit = count > 0
                }
        }
        return isExit
    }

    fun saveLikeArt(mode: NewsDetails){
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use { val db = this
            db.select(LIKE_TABLE)
                .whereArgs("$LIKE_ID='${mode.Id.toString().replace("'", "''")}'")
                .exec {
                    // The table has no key, so this count check is what keeps one row per id
                    // across repeated saves.
                    if(count<=0){
                        db.insert(LIKE_TABLE, LIKE_ID to mode.Id)
                    }
                }
        }
    }

    fun saveLikeVideo(mode: VideoRow){
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use { val db = this
            db.select(LIKE_TABLE)
                .whereArgs("$LIKE_ID='${mode.Id.toString().replace("'", "''")}'")
                .exec {
                    if(count<=0){
                        db.insert(LIKE_TABLE, LIKE_ID to mode.Id)
                    }
                }
        }
    }
}
