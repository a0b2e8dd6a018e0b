package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName as c

// Nested settings holder SettingsData, which carries the switches, URLs and ad identifiers read from the server.
class DataApiImplCty{
    /**
     * No field has a default and only authtoken is nullable, so every other value must be supplied
     * when an instance is built. Most switches are Int, but is_open_video is Long, like
     * splash_ad_id, so readers must not assume one type. Only authtoken's annotation string,
     * "AuthToken", differs from its property name.
     */
    data class SettingsData(
        @c("is_open_ad")                  var is_open_ad: Int,                       // 广告开关
        @c("AuthToken")                  var authtoken: String?,                       // 用户令牌
        @c("is_force")                      var is_force: Int,                           // 强制更新开关
        @c("is_force_url")               var is_force_url: String,               // 强制更新链接
        @c("interactiveAdUrl1")         var interactiveAdUrl1: String,       // 广告链接1
        @c("interactiveAdUrl2")         var interactiveAdUrl2: String,       // 广告链接2
        @c("interactiveAdUrl3")         var interactiveAdUrl3: String,       // 广告链接3
        @c("top_img")                  var top_img: String,
        @c("novelUrl")                  var novelUrl: String,
        @c("is_oppo_disable")          var is_oppo_disable: Int,                 // OPPO 审核开关
        @c("is_open_walk")          var is_open_walk: Int,              // 走路模块 开启关闭
        @c("is_open_article")          var is_open_article: Int,              // 文章模块 开启关闭
        @c("is_open_video")          var is_open_video: Long,              // 所有视频模块 开启关闭
        @c("is_open_small_video")          var is_open_small_video: Int,              // 小视频模块 开启关闭
        @c("is_shop")          var is_shop: Int,              // 购物模块 开启关闭
        @c("is_taolijin")          var is_taolijin: Int,              // 淘礼金开启关闭
        @c("splash_ad_id")          var splash_ad_id: Long,              // 开屏广告id
        @c("splash_ad_img")          var splash_ad_img: String,              // 开屏广告图片地址
        @c("splash_ad_url")          var splash_ad_url: String,              // 开屏广告跳转地址
        @c("banner_ad_img")          var banner_ad_img: String              // 首页banner广告图
        )
}
