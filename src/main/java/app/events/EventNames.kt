/*
 * Holds the string keys for app events. Each key is defined once as a plain val. It is then
 * re-exposed under alias fields marked @JvmField and under a few getter functions, all returning
 * the same strings. Because several aliases share one value, a post under any alias reaches
 * listeners registered under the others.
 */
package app.events

/**
 * 事件名常量.
 */
object EventNames {
    val REFRESH_NEW_CHANNEL = "refresh_new_channel"
    val REFRESH_VIDEO_CHANNEL = "refresh_video_channel"
    val SWITCH_NEW_CHANNEL = "switch_new_channel"
    val SWITCH_VIDEO_CHANNEL = "switch_video_channel"
    val FRESH_NEWS_ITEM = "fresh_news_item"
    val FRESH_VIDEO_ITEM = "fresh_video_item"
    val MAIN_PAGES_CHANGED = "main_pages_changed"
    val FAVORITE_CHANGED = "favorite_changed"
    val FONT_SIZE_CHANGED = "font_size_changed"
    val UPDATE_DETAIL_PROGRESS = "update_detail_progress"
    val SHOW_DETAIL_PROGRESS = "show_detail_progress"
    val HIDE_DETAIL_PROGRESS = "hide_detail_progress"
    val ON_REWARD_FLOAT_CLICK = "ON_REWARD_FLOAT_CLICK"
    val REFRESH_WEBVIEW = "refresh_webView"
    val REFRESH_TASK_WEBVIEW = "refresh_task_webView"
    val INIT_TASK_WEBVIEW = "init_task_webView"
    val SHORTVIDEO_PLAYING_INDEX = "shortvideo_playing_index"
    val SHOW_DOUYIN_SHORTVIDEO = "show_douyin_shortvideo"
    val SHOW_KUAISHOU_SHORTVIDEO = "show_kuaishou_shortvideo"
    val SCROLL_DOUYIN_POSITION = "scroll_douyin_position"
    val REFRESH_WALK_TASK = "refresh_walk_task"
    val GOT_WALK_GOLDS = "got_walk_golds"
    val REFRESH_TLJ_GOODS_LIST = "refresh_tlj_goods_list"

    // The same keys under the spellings the callers read them by.
    @JvmField val refreshNewChannel = REFRESH_NEW_CHANNEL
    @JvmField val refreshVideoChannel = REFRESH_VIDEO_CHANNEL
    @JvmField val switchNewChannel = SWITCH_NEW_CHANNEL
    @JvmField val switchVideoChannel = SWITCH_VIDEO_CHANNEL
    @JvmField val freshNewsItem = FRESH_NEWS_ITEM
    @JvmField val freshVideoItem = FRESH_VIDEO_ITEM
    @JvmField val mainPagesChanged = MAIN_PAGES_CHANGED
    /** MainActivity switches tabs on the index posted under mainPagesChanged. */
    @JvmField val switchMainTab = MAIN_PAGES_CHANGED
    /**
     * MAIN_PAGES_CHANGED is reachable here under four names: mainPagesChanged, switchMainTab,
     * EN_MAIN_PAGES and getMainPagesChanged(). Changing its string changes every one of them.
     */
    @JvmField val EN_MAIN_PAGES = MAIN_PAGES_CHANGED
    @JvmField val favoriteChanged = FAVORITE_CHANGED
    /**
     * updateFavoriteState is the same key as favoriteChanged, so both kinds of post land on the
     * same listeners.
     */
    @JvmField val updateFavoriteState = FAVORITE_CHANGED
    @JvmField val fontSizeChanged = FONT_SIZE_CHANGED
    @JvmField val updateDetailProgress = UPDATE_DETAIL_PROGRESS
    @JvmField val showDetailProgress = SHOW_DETAIL_PROGRESS
    @JvmField val hideDetailProgress = HIDE_DETAIL_PROGRESS
    @JvmField val onRewardFloatClick = ON_REWARD_FLOAT_CLICK
    @JvmField val refreshWebview = REFRESH_WEBVIEW
    @JvmField val refreshTaskWebview = REFRESH_TASK_WEBVIEW
    @JvmField val initTaskWebview = INIT_TASK_WEBVIEW
    @JvmField val shortvideoPlayingIndex = SHORTVIDEO_PLAYING_INDEX
    @JvmField val showDouyinShortvideo = SHOW_DOUYIN_SHORTVIDEO
    @JvmField val showKuaishouShortvideo = SHOW_KUAISHOU_SHORTVIDEO
    @JvmField val scrollDouyinPosition = SCROLL_DOUYIN_POSITION
    @JvmField val refreshWalkTask = REFRESH_WALK_TASK
    @JvmField val gotWalkGolds = GOT_WALK_GOLDS
    @JvmField val refreshTljGoodsList = REFRESH_TLJ_GOODS_LIST

    /**
     * These functions return the base values unchanged; for example detailProgressHide() yields
     * "hide_detail_progress" and newsRowEventKey() yields "fresh_news_item".
     */
    fun getMainPagesChanged() = MAIN_PAGES_CHANGED
    fun getRefreshTaskWebview() = REFRESH_TASK_WEBVIEW
    fun detailProgressHide() = HIDE_DETAIL_PROGRESS
    fun newsRowEventKey() = FRESH_NEWS_ITEM
    /** Posted after each reading-reward claim. */
    fun rewardEventKey() = "reward_event"
}
