/*
 * A short-video view that stacks a SurfaceView and an optional controller and drives one
 * IjkMediaPlayer through an integer state. start builds a player when needed, sets the url and
 * prepares asynchronously, and the prepared listener starts playback itself, so the state runs 1,
 * 2, 3 with no separate play call. Every change goes through setState, which tells the controller
 * and then each listener. start marks this view current in VideoViewManager, and release clears
 * that only if this view still holds it.
 */
package com.zx.zhuanqian.module.shortvideo.player

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.player.VideoViewManager
import app.shortvideo.feed.player.ContextMediaPlayer
import app.shortvideo.feed.player.PlayerListener
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 短视频的播放视图: 画面 (SurfaceView) 加控制层, 播放器由 ContextMediaPlayer 创建.
 * 播放状态: -1 出错, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成; 每次变化通知监听者和控制层.
 */
class IjkVideoView(context: Context) : FrameLayout(context), SurfaceHolder.Callback {

    private val surfaceView = SurfaceView(context).apply { holder.addCallback(this@IjkVideoView) }
    private var controller: View? = null
    private var playerFactory: ContextMediaPlayer? = null
    private var player: IjkMediaPlayer? = null
    private val listeners = ArrayList<PlayerListener>()
    private var url: String? = null
    /**
     * Read only in initPlayer, so a change affects the next player created, not the current one.
     */
    private var looping = false
    private var playOnMobileNetwork = false
    private var screenScale = 0

    var currentState = 0
        private set

    val isPlaying get() = currentState == 3

    init {
        addView(surfaceView, LayoutParams(-1, -1))
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun setVideoController(controller: View) {
        (this.controller as? PlayerListener)?.let { listeners.remove(it) }
        this.controller?.let { removeView(it) }
        this.controller = controller
        addView(controller, LayoutParams(-1, -1))
    }

    fun setCustomMediaPlayer(factory: ContextMediaPlayer) {
        playerFactory = factory
    }

    fun initPlayer() {
        player?.release()
        player = (playerFactory ?: ContextMediaPlayer(context)).createPlayer().apply {
            setLooping(looping)
            setOnPreparedListener {
                setState(2)
                this@apply.start()
                setState(3)
            }
            setOnCompletionListener { setState(5) }
            setOnErrorListener { _, _, _ ->
                setState(-1)
                true
            }
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceView.holder.surface?.isValid == true) setSurface(surfaceView.holder.surface)
        }
        setState(0)
    }

    fun setPlayOnMobileNetwork(enabled: Boolean) {
        playOnMobileNetwork = enabled
    }

    /** 画面缩放方式 (5: 居中裁剪铺满). */
    fun setScreenScale(scale: Int) {
        screenScale = scale
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun addStateListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    fun clearStateListeners() {
        listeners.clear()
    }

    /** 从头播放当前 url; 释放过的播放器先重建. */
    fun start() {
        // A released player, or one already past idle, is replaced, so setDataSource always runs
        // on a fresh idle player; e.g. calling start while playing (state 3) restarts from the
        // beginning.
        if (player == null || currentState != 0) initPlayer()
        val player = player ?: return
        VideoViewManager.getInstance().currentView = this
        try {
            player.setDataSource(url)
            setState(1)
            player.prepareAsync()
        } catch (e: Exception) {
            setState(-1)
        }
    }

    fun pause() {
        // Only a playing video pauses and only a paused one resumes; every other state is left
        // alone.
        if (currentState == 3) {
            player?.pause()
            setState(4)
        }
    }

    fun resume() {
        if (currentState == 4) {
            player?.start()
            setState(3)
        }
    }

    fun release() {
        player?.release()
        player = null
        setState(0)
        if (VideoViewManager.getInstance().currentView === this) VideoViewManager.getInstance().currentView = null
    }

    private fun setState(state: Int) {
        currentState = state
        (controller as? PlayerListener)?.onPlayStateChanged(state)
        // A copy is iterated, so a listener may add or remove listeners during the callback.
        listeners.toList().forEach { it.onPlayStateChanged(state) }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setSurface(null)
    }
}
