/*
 * Models an article-list response and converts its items into other shapes. ArtMode wraps a
 * DataBean whose adlist holds AdlistBean items; fastjson can fill adlist from an "articlelist"
 * key, while the Gson @SerializedName names set the keys AdlistBean uses with Gson. The companion
 * converters write an item to JSON and read that JSON back as FavoriteMode or NewsRow, so a field
 * carries over only where key names match. AdlistBean can also rebuild itself from a database row
 * map through parseRow, and it compares and hashes by code alone.
 */
package com.zx.zhuanqian.data.mode

import com.alibaba.fastjson.annotation.JSONField
import com.wj.ktutils.db.MapRowParser

import com.google.gson.Gson as f_2
import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

import news.iface.models.NewsRow

class ArtMode {

    var data: DataBean? = null
    var message: String? = null
    var state: Int = 0

    class DataBean {

        /**
         * fastjson fills adlist from a key named either adlist or articlelist.
         */
        @JSONField(alternateNames = ["articlelist"])
        var adlist: List<AdlistBean>? = null
        /**
         * Starts true, so a response that omits hasNext reads as having more pages.
         */
        var hasNext: Boolean = true

        companion object {

            val gson = f_2()

            fun parse(mode: AdlistBean): FavoriteMode {
                val json = gson.toJson(mode)
                return gson.fromJson(json, FavoriteMode::class.java)
            }

            /**
             * Same JSON round trip as parse, but into NewsRow, so only keys that match NewsRow's
             * field names carry over.
             */
            fun parse1(mode: AdlistBean): NewsRow {
                val json = gson.toJson(mode)
                return gson.fromJson(json, NewsRow::class.java)
            }

            /**
             * Each item goes through the same round trip as the single-item parse; the result
             * keeps input order, is sized up front, and is empty for an empty input.
             */
            fun parse(modes: List<AdlistBean>): List<FavoriteMode> {
                val favoriteModes = ArrayList<FavoriteMode>(modes.size)
                var i = 0
                val len = modes.size
                while (i < len) {
                    val json = gson.toJson(modes[i])
                    favoriteModes.add(gson.fromJson(json, FavoriteMode::class.java))
                    i++
                }
                return favoriteModes
            }

            /**
             * NewsRow counterpart of the list parse, with the same order-preserving loop.
             */
            fun parse1(modes: List<AdlistBean>): List<NewsRow> {
                val favoriteModes = ArrayList<NewsRow>(modes.size)
                var i = 0
                val len = modes.size
                while (i < len) {
                    val json = gson.toJson(modes[i])
                    favoriteModes.add(gson.fromJson(json, NewsRow::class.java))
                    i++
                }
                return favoriteModes
            }

        }

        /**
         * Implementing MapRowParser lets a row map be turned into an instance through parseRow.
         */
        class AdlistBean : MapRowParser<AdlistBean>, Serializable {
            /**
             * Gson writes code under the key Id, the key that FavoriteMode.Id is filled from.
             */
            @c("Id")
            var code: String? = null

            var label: String? = null

            var price = 0.0
            var platforms: List<String>? = null

            /**
             * icon travels as CoverImgs and coverImg as CoverImg, matching FavoriteMode's
             * properties of the same names.
             */
            @c("CoverImgs")
            var icon: List<String>? = null
            var detailurl: String? = null

            var content: String? = ""
            var starttime: String? = null
            @c("CoverImg")
            var coverImg: String? = null

            @c("AuthorName")
            var authorName: String? = null

            @c("Avatar")
            var authorHeaderImgUrl: String? = null
            var shareurl: String? = null

            @c("DurationStr")
            var durationStr: String? = null

            var shareappurl: String? = null
            @c("PublishTimeStr")
            var publishTimeStr: String? = null
            @c("ReadCount")
            var readcount = 0

            @c("Title")
            var title: String? = null
            var count = 0
            var desc: String? = ""
            var timecode: Long? = null

            @c("ShowSmallImg1")
            var showSmallImg1: String? = null

            @c("ShowSmallImg2")
            var showSmallImg2: String? = null

            @c("ShowSmallImg3")
            var showSmallImg3: String? = null
            var status = 0
            var contype: Int? = -1
            var sharecount = 0

            @c("goldRate")
            var goldRate = 0.0

            @c("validReadNum")
            var validReadNum: Long = 0

            @c("goldEarned")
            var goldEarned = 0.0

            @c("dailyMaxCount")
            var dailyMaxCount = 0

            /**
             * Equality uses code only and requires exactly AdlistBean as the class, so subclasses
             * never match; two beans whose code is null count as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other)
                    return true
                return if (other?.javaClass != AdlistBean::class.java) {
                    false
                } else (other as AdlistBean).code == code
            }

            /**
             * Hashes code alone, giving 0 when it is null, so it agrees with equals.
             */
            override fun hashCode(): Int {
                return code?.hashCode() ?: 0
            }

            /**
             * Builds a fresh bean from a column-name map; code and title are cast without a null
             * check, so a row lacking either throws, while every other column is read only when
             * present.
             */
            override fun parseRow(columns: Map<String, Any?>): AdlistBean {
                val adlistBean = AdlistBean()
                adlistBean.code = columns["code"] as String
                adlistBean.title = columns["title"] as String

                // List columns are stored as "[a,b,c]": strip the brackets and split on commas
                if (columns["icon"] != null) {
                    adlistBean.icon = (columns["icon"] as String).substring(1, (columns["icon"] as String).length - 1).split(",")
                }

                if (columns["coverImg"] != null) {
                    adlistBean.coverImg = columns["coverImg"] as String
                }
                if (columns["publishTimeStr"] != null) {
                    adlistBean.publishTimeStr = columns["publishTimeStr"] as String
                }
                if (columns["authorName"] != null) {
                    adlistBean.authorName = columns["authorName"] as String
                }
                if (columns["authorHeaderImgUrl"] != null) {
                    adlistBean.authorHeaderImgUrl = columns["authorHeaderImgUrl"] as String
                }
                if (columns["durationStr"] != null) {
                    adlistBean.durationStr = columns["durationStr"] as String
                }
                if (columns["showSmallImg1"] != null) {
                    adlistBean.showSmallImg1 = columns["showSmallImg1"] as String
                }
                if (columns["showSmallImg2"] != null) {
                    adlistBean.showSmallImg2 = columns["showSmallImg2"] as String
                }
                if (columns["showSmallImg3"] != null) {
                    adlistBean.showSmallImg3 = columns["showSmallImg3"] as String
                }
                if (columns["shareurl"] != null) {
                    adlistBean.shareurl = columns["shareurl"] as String
                }
                if (columns["shareappurl"] != null) {
                    adlistBean.shareappurl = columns["shareappurl"] as String
                }
                if (columns["desc"] != null) {
                    adlistBean.desc = columns["desc"] as String
                }
                if (columns["price"] != null) {
                    // Going through toString accepts any numeric type or numeric text: a Long 5
                    // becomes "5" and then 5.0.
                    adlistBean.price = (columns["price"]).toString().toDouble()
                }
                if (columns["status"] != null) {
                    // Same toString route as price, so an Int, a Long or the text "7" all give 7.
                    adlistBean.status = (columns["status"]).toString().toInt()
                }
                if (columns["readcount"] != null) {
                    adlistBean.readcount = (columns["readcount"]).toString().toInt()
                }
                if (columns["detailurl"] != null) {
                    adlistBean.detailurl = columns["detailurl"] as String
                }
                // Cast directly, so the stored value must already be a Long, unlike the
                // toString-parsed numbers above.
                if (columns["timecode"] != null) {
                    adlistBean.timecode = columns["timecode"] as Long
                }
                if (columns["platforms"] != null) {
                    // Same bracket stripping as icon; pieces are not trimmed, so "[a, b]" yields
                    // "a" and " b".
                    adlistBean.platforms = (columns["platforms"] as String).substring(1, (columns["platforms"] as String).length - 1).split(",")
                }
                if (columns["goldRate"] != null) {
                    // goldRate, validReadNum and goldEarned are also cast directly and need
                    // Double, Long and Double values.
                    adlistBean.goldRate = columns["goldRate"] as Double
                }
                if (columns["validReadNum"] != null) {
                    adlistBean.validReadNum = columns["validReadNum"] as Long
                }
                if (columns["goldEarned"] != null) {
                    adlistBean.goldEarned = columns["goldEarned"] as Double
                }

                // Columns not read here, such as label, content, starttime, count, contype,
                // sharecount and dailyMaxCount, keep their field defaults.
                return adlistBean
            }


        }
    }
}
