/*
 * Extends a JzvdStd6-based player so that each added listener hears every state change with the
 * current URL and a numeric code. Each override runs the base handling first, then notifies
 * listeners in the order they were added. A single companion VideoPlayer2 is registered with
 * AppRuntime, and setLoop forwards to it.
 */
package com.zx.zhuanqian.ui.weight

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import cn.jzvd.JzvdStd6 as JzvdStd
import media.AppRuntime

import com.zx.common.aspect.annotations.IgnoreException

import app.player.VideoPlayer2

class VideoPlayer : JzvdStd {
    companion object{
        private val mediaInterface = VideoPlayer2()
        init {
            AppRuntime.setMediaInterface(mediaInterface)
        }
    }

    /**
     * Only this constructor creates a Handler, bound to the calling thread's Looper; the
     * two-argument path leaves it null, so onStateNormal never re-posts.
     */
    constructor(context: Context) : this(context,null) {
        handler = Handler()
    }

    constructor(context: Context, attrs : AttributeSet?) : super(context,attrs)

    /**
     * Codes passed: 1 preparing, 0 normal, 3 pause, 5 playing, 6 auto-complete, 7 error.
     */
    private val listeners by lazy { arrayListOf<(url : Any, state : Int)->Unit>() }

    private class StateNormalRunnable(private val player: VideoPlayer) : Runnable{
        override fun run() {
            player.onStateNormal()
        }
    }

    private var handler : Handler? = null

    override fun onStatePreparing() {
        super.onStatePreparing()
        listeners.forEach {
                it(jzDataSource.currentUrl,1)
        }
    }

    @IgnoreException override fun onStateNormal() {
        // Re-dispatch to the handler's thread when called from another one
        if (null != handler && Looper.myLooper() != handler?.looper){
            // The posted runnable calls onStateNormal again on the handler's thread, where the
            // looper matches and the else branch runs.
            handler?.post(StateNormalRunnable(this@VideoPlayer))
        }else{
            super.onStateNormal()
            listeners.forEach {
                it(jzDataSource.currentUrl,0)
            }
        }
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        listeners.forEach {
                it(jzDataSource.currentUrl,6)
        }
    }

    override fun onStateError() {
        super.onStateError()
        listeners.forEach {
            it(jzDataSource.currentUrl,7)
        }
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        listeners.forEach {
                it(jzDataSource.currentUrl,5)
        }
    }

    override fun onStatePause() {
        super.onStatePause()
        listeners.forEach {
                it(jzDataSource.currentUrl,3)
        }
    }

    fun addListener(listener : (url : Any, state : Int)->Unit){
        listeners.add(listener)
    }

    fun setLoop(loop : Boolean) {
        // Goes to the companion's single instance, which every VideoPlayer shares.
        VideoPlayer.mediaInterface.setLooping2(loop)
    }
}
