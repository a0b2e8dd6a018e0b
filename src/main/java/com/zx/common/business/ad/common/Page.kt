/*
 * Keeps one Page per string id in a map that is created on first use. getOrCreate either returns
 * the stored page for an id or builds and stores a new one, and every predefined constant is made
 * that way while the companion initializes. id and description are set only by the private
 * constructor, so reading them on a Page made with the public no-argument constructor throws.
 */
package com.zx.common.business.ad.common

import androidx.annotation.Keep

@Keep
class Page() {
    lateinit var id: String
        private set
    lateinit var description: String
        private set

    private constructor(id: String, description: String) : this() {
        this.id = id
        this.description = description
    }

    companion object {
        private val mapDelegate = lazy<MutableMap<String, Page>> {
            mutableMapOf()
        }

        /** 首页列表广告 */
        val HOME_NEWS = getOrCreate("1", "主页新闻列表广告")

        fun getHomeNews(): Page {
            return HOME_NEWS
        }

        /** 首页列表广告 */
        val HOME_VIDEO = getOrCreate("2", "主页视频列表广告")

        fun getHomeVideo(): Page {
            return HOME_VIDEO
        }

        /** 新闻详情页列表广告 */
        val NEWS_DETAIL_LIST = getOrCreate("3", "新闻详情页列表广告")

        fun getNewsDetailList(): Page {
            return NEWS_DETAIL_LIST
        }

        /** 新闻详情列表之外的广告 */
        val NEWS_DETAIL = getOrCreate("4", "新闻详情列表外的广告")

        fun getNewsDetail(): Page {
            return NEWS_DETAIL
        }

        /** 视频详情页列表广告 */
        val VIDEO_DETAIL_LIST = getOrCreate("5", "视频详情页列表广告")

        fun getVideoDetailList(): Page {
            return VIDEO_DETAIL_LIST
        }

        /** 视频详情列表之外的广告 */
        val VIDEO_DETAIL = getOrCreate("6", "视频详情列表外的广告")

        fun getVideoDetail(): Page {
            return VIDEO_DETAIL
        }

        val DIALOG = getOrCreate("7", "用于为dialog提供广告")

        fun getDialog(): Page {
            return DIALOG
        }

        fun getPageMap(): MutableMap<String, Page> {
            return mapDelegate.value
        }

        /**
         * For an existing id the description argument is ignored: getOrCreate("1", "x") returns
         * HOME_NEWS with its original description.
         */
        fun getOrCreate(id: String, description: String): Page {
            return getPageMap().getOrPut(id) {
                Page(id, description).also {
                    it.description = description
                }
            }
        }
    }
}
