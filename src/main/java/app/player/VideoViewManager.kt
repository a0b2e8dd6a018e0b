package app.player

import com.zx.zhuanqian.module.shortvideo.player.IjkVideoView

/** Knows the short-video view that plays now: the last one started and not yet released. */
class VideoViewManager private constructor() {

    var currentView: IjkVideoView? = null

    companion object {
        private val instance = VideoViewManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
