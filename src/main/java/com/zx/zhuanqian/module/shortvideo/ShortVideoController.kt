/*
 * A full-size overlay for a short video player: a centre-cropped cover image that is hidden only
 * while the player reports playing or paused. setImage loads the cover through Glide, and
 * preloadImage only fetches an image ahead of time without showing it.
 */
package com.zx.zhuanqian.module.shortvideo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.shortvideo.feed.player.PlayerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 短视频播放器的控制层: 播放开始前盖住画面的封面图, 开始播放后隐藏, 出错时再显示.
 */
class ShortVideoController(context: Context) : FrameLayout(context), PlayerListener {

    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(cover, LayoutParams(-1, -1))
    }

    /** 换到另一个条目的容器: 新视频开始前先显示封面. */
    fun setParent(parent: ViewGroup?) {
        cover.visibility = View.VISIBLE
    }

    fun setImage(url: String?) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(cover)
    }

    fun preloadImage(url: String?) {
        Glide.with(context).load(url).preload()
    }

    override fun onPlayStateChanged(code: Int) {
        // In IjkVideoView's numbering 3 is playing and 4 paused, so idle, preparing, prepared,
        // completed and error all bring the cover back.
        cover.visibility = if (code == 3 || code == 4) View.GONE else View.VISIBLE
    }

    override fun onPlayerStateChanged(code: Int) {
    }
}
