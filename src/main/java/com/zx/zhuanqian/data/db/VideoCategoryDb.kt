/*
 * Keeps the video category list in the video table. getOnlineCategories fetches categories for a
 * SexType, turns them into CategoryItem rows and passes them to upData, which either overwrites
 * the table or first combines them with the stored rows. selectData reads back the rows of one
 * type.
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
import news.iface.models.VideoArticleCategory

object VideoCategoryDb {
    fun upData(element: ArrayList<CategoryItem>, force: Boolean) {
        var dbMode = element
        // With force set, the online list replaces the stored one as it is.
        if (!force) {
            // Merge the online categories into the ones already stored
            dbMode = ArrayList()
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select("video").exec {
                    dbMode = parseList(CategoryItem()) as ArrayList<CategoryItem>
                }
            }
            // If nothing is stored yet, the online list is used directly.
            if (dbMode.isEmpty()) {
                dbMode = element
            } else {
                element.forEach {
                    // Each online item is checked against the stored list, which is then written
                    // back as a whole.
                    NewsCategoryDb.checkExist(it, dbMode)
                }
            }
        }
        // Deleting before writing means the table ends up holding exactly the rows in dbMode.
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            delete("video")
            dbMode.forEach {
                replace("video", "name" to it.name, "id" to it.id, "type" to it.type)
            }
        }
    }

    fun clearData() {
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            delete("video")
        }
    }

    fun getOnlineCategories(type: SexType, force: Boolean, success: () -> Unit) {
        NewsApi.getVideoCategories(type) { onLineCates ->
            val dbMode = ArrayList<CategoryItem>()
            onLineCates.forEach {
                dbMode.add(CategoryItem().apply {
                    this.type = "0"
                    // The id is the enum position of the key, so a key with ordinal 2 gets id "2".
                    this.id = it.Key.ordinal.toString()
                    this.name = it.Display
                })
            }
            upData(dbMode, force)
            // The callback runs only after the table has been rewritten.
            success()
        }
    }

    fun selectData(type: String): List<CategoryItem> {
        var list = ArrayList<CategoryItem>()
        MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
            select("video")
                    .whereArgs("type=$type")
                    .exec {
                        list = parseList(CategoryItem()) as ArrayList<CategoryItem>
                    }
        }
        // The list starts empty and is replaced by the parsed rows when the query runs.
        return list
    }
}
