/*
 * Keeps the news channel list in the local "pd" table. getOnlineCategories fetches categories
 * through NewsApi, tags each one with type "0" and passes them to upData. upData either overwrites
 * the table with them or merges them into the stored rows through checkExist. It then rewrites the
 * table and afterwards invokes the callback. selectData reads rows back by type, and clearData
 * empties the table.
 */
package com.zx.zhuanqian.data.db

import com.wj.ktutils.db.delete
import com.wj.ktutils.db.parseList
import com.wj.ktutils.db.replace
import com.wj.ktutils.db.select
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.data.NewsApi
import app.category.CategoryItem
import news.iface.enums.SexType
import news.iface.models.NewsArticleCategory

object NewsCategoryDb {

    /**
     * Returns true when list already holds an item with the same id; otherwise it sets item's type
     * to "1", appends it to list and returns false, so both arguments can be changed.
     */
    fun checkExist(item: CategoryItem, list: ArrayList<CategoryItem>): Boolean {
        list.forEach {
            if (item.id == it.id) {
                return true
            }
        }
        item.type = "1"
        list.add(item)
        return false
    }

    fun clearData() {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            delete("pd")
        }
    }

    fun selectData(type: String): List<CategoryItem> {
        return MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("pd")
                .whereArgs("type=$type")
                .exec { parseList(this, CategoryItem()) as ArrayList<CategoryItem> }
        }
    }


    fun upData(element: ArrayList<CategoryItem>, force: Boolean) {
        var dbMode = arrayListOf<CategoryItem>()
        // On a forced update the stored rows are dropped and only the fetched list is written.
        if (force) dbMode = element
        else {
//            不是强制更新时, 需要保留没有的旧响应频道
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select("pd").exec {
                    dbMode = parseList(this, CategoryItem()) as ArrayList<CategoryItem>
                }
            }
            // With an empty table the fetched list is used as is; otherwise stored rows keep their
            // type and each unseen fetched id is appended with type "1", e.g. stored ids {0,1}
            // plus fetched {1,2} gives {0,1,2}.
            if (dbMode.isEmpty()) dbMode = element
            else element.forEach { checkExist(it, dbMode) }
        }
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            // Clearing first makes the table end up holding exactly dbMode.
            delete("pd")
            dbMode.forEach {
                replace(
                    "pd",
                    "name" to it.name,
                    "id" to it.id,
                    "type" to it.type
                )
            }
        }
    }

    /**
     * Loads the news categories for the given type, stores them and then calls [success].
     */
    fun getOnlineCategories(type: SexType, force: Boolean, success: () -> Unit) {
        NewsApi.getNewsCategories(type) { list ->
            val categoryData = arrayListOf<CategoryItem>()
            list.forEach {
                categoryData.add(
                    CategoryItem().apply {
                        this.type = "0"
                        // The id is the enum ordinal of the category key, so ids follow that
                        // enum's declaration order.
                        id = it.Key.ordinal.toString()
                        name = it.Display
                    })
            }
            upData(categoryData, force)
            // Runs only after upData has rewritten the table.
            success()
        }
    }

}
