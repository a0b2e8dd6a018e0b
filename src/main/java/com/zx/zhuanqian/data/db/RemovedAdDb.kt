/*
 * Keeps a set of removed ad ids in the advertisement_removed table, so ads the user removed can be
 * recognized later. Every method opens the shared helper with the application context inside a use
 * block, and clearData empties the whole set.
 */
package com.zx.zhuanqian.data.db

import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.zx.common.utils.ActivityStackManager

object RemovedAdDb {
    fun removeAd(id: String?) {
        // Null or blank ids are never stored, so every stored row has real text.
        if (id == null || id.isBlank()) {
            return
        }

        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            // Quotes are doubled so the id stays inside the SQL string literal
            val c = select("advertisement_removed")
                    .whereArgs("id='${id.replace("'", "''")}'")
                    .exec { count > 0 }

            // Checking first means an id that is already stored gets no second row.
            if (!c) insert("advertisement_removed", "id" to id)
        }
    }

    fun hasAdRemoved(id: String?): Boolean {
        // Only null is rejected here, so a blank id is still looked up.
        if (id == null) return false

        return MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("advertisement_removed")
                    .whereArgs("id='${id.replace("'", "''")}'")
                    .exec { count > 0 }
        }
    }

    fun clearData() {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            delete("advertisement_removed")
        }
    }
}
