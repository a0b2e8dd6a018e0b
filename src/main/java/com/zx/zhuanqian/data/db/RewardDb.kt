/*
 * Records which reward ids are done in the reward table, one row per id. setRewardDone inserts
 * only ids that are not stored yet, and isRewardDone is true once a row for that id exists.
 */
package com.zx.zhuanqian.data.db

import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager

object RewardDb {
    @IgnoreException
    fun setRewardDone(id: Long) {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            // The id is a Long, so it goes into the where clause without quotes or escaping.
            val c = select("reward")
                    .whereArgs("id=$id")
                    .exec { count > 0 }

            // The column is written as text, for example 42L becomes "42".
            if (!c) insert("reward", "id" to id.toString())
        }
    }

    fun isRewardDone(id: Long): Boolean {
        return MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("reward")
                    .whereArgs("id=$id")
                    .exec { count > 0 }
        }
    }
}
