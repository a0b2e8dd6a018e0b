package app.shortvideo.feed.player

/**
 * 短视频播放器的状态回调. onPlayStateChanged 收到播放状态 (-1 出错, 0 空闲, 1 准备中, 2 已准备,
 * 3 播放中, 4 暂停, 5 播放完成), onPlayerStateChanged 收到窗口状态 (0 普通).
 */
interface PlayerListener {
    fun onPlayStateChanged(code: Int)
    fun onPlayerStateChanged(code: Int)
}
