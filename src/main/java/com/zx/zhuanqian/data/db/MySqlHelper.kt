/*
 * Opens the app's SQLite database, named from the app_shortname string resource at schema version
 * 10, through one shared helper. getInstance builds that helper lazily on the application context.
 * destory closes it and clears the slot, so the next getInstance call builds a new one. onCreate
 * creates each table only when it is absent, which lets onUpgrade rerun it to add tables without
 * touching existing ones. inData fills the pd channel table with a fixed list of names.
 */
package com.zx.zhuanqian.data.db

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.wj.ktutils.db.INTEGER
import com.wj.ktutils.db.ManagedSQLiteOpenHelper
import com.wj.ktutils.db.PRIMARY_KEY
import com.wj.ktutils.db.TEXT
import com.wj.ktutils.db.createTable
import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R

class MySqlHelper(ctx: Context) :
    ManagedSQLiteOpenHelper(ctx, getStringWithDefaultContext(R.string.app_shortname), null, 10) {
    companion object {
        private var instance: MySqlHelper? = null

        @Synchronized
        fun getInstance(ctx: Context): MySqlHelper {
            if (instance == null) {
                // Uses the application context, so the long-lived singleton holds no Activity.
                instance = MySqlHelper(ctx.applicationContext)
            }
            // Cannot be null here: the method is synchronized and the slot was filled just above.
            return instance!!
        }
    }

    //初始化本地频道数据
    private fun inData(db: SQLiteDatabase) {
        var list: Array<String> = arrayOf(
            "新闻",
            "健康",
            "美食",
            "两性",
            "生活",
            "情感",
            "娱乐",
            "小说",
            "育儿",
            "搞笑",
            "美容",
            "军事",
            "励志",
            "汽车",
            "旅行",
            "星座",
            "体育",
            "游戏",
            "科技",
            "国际"
        );
        // In each insert the name pair reads list[i] before ++i runs, so each row's id is its
        // index plus one: 新闻 gets id 1 and 国际 gets id 20. The same increment ends the loop after
        // 20 rows.
        var i: Int = 0;
        val len = list.size
        while (i < len) {
            db.insert(
                "pd",
                "name" to list[i],
                "id" to ++i,
                "type" to 0
            );
        }
    }

    fun destory() {
        // Acts on the shared instance, whichever helper this is called on.
        instance?.close()
        instance = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.createTable(
            "history", true,
            "code" to TEXT + PRIMARY_KEY,
            "title" to TEXT,
            "detailurl" to TEXT,
            "icon" to TEXT,
            "coverImg" to TEXT,
            "price" to TEXT,
            "shareurl" to TEXT,
            "desc" to TEXT,
            "status" to TEXT,
            "readcount" to TEXT,
            "timecode" to INTEGER,
            "platforms" to TEXT,
            "publishTimeStr" to TEXT,
            "authorName" to TEXT,
            "authorHeaderImgUrl" to TEXT,
            "durationStr" to TEXT
        )
        db.createTable(
            "pd", true,
            "id" to TEXT + PRIMARY_KEY, "name" to TEXT, "type" to TEXT
        )
        db.createTable(
            "video", true,
            "id" to TEXT + PRIMARY_KEY, "name" to TEXT, "type" to TEXT
        )
        // Like advertisement_removed below, reward is a single id column with no primary key, so
        // duplicate ids are not rejected.
        db.createTable("reward", true, "id" to TEXT)
        db.createTable(
            "collect", true,
            "code" to TEXT + PRIMARY_KEY,
            "title" to TEXT,
            "detailurl" to TEXT,
            "icon" to TEXT,
            "coverImg" to TEXT,
            "price" to TEXT,
            "shareurl" to TEXT,
            "desc" to TEXT,
            "status" to TEXT,
            "readcount" to TEXT,
            "timecode" to INTEGER,
            "platforms" to TEXT,
            "publishTimeStr" to TEXT,
            "authorName" to TEXT,
            "authorHeaderImgUrl" to TEXT,
            "durationStr" to TEXT
        )
        // Table and column names come from ReadRewardDb, so renaming them there changes the schema
        // created here.
        db.createTable(
            ReadRewardDb.RR_TABLE,
            true,
            ReadRewardDb.RR_NAME to TEXT,
            ReadRewardDb.RR_TIMES to INTEGER
        )
        db.createTable("advertisement_removed", true, "id" to TEXT)
        // LikeDb queries this table by likeId as quoted text, matching this TEXT column.
        db.createTable(LikeDb.LIKE_TABLE, true, LikeDb.LIKE_ID to TEXT)
    }

    /**
     * Clears the rows of "art" when that table exists, then reruns onCreate. Tables are only created when absent, so
     * existing tables keep their data and columns, and only missing tables are added.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Looks up sqlite_master for a table named art, so the delete below runs only when that
        // table exists.
        if (DatabaseUtils.longForQuery(
                db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='art'", null
            ) > 0
        ) {
            db.delete("art")
        }
        onCreate(db)
    }
}
