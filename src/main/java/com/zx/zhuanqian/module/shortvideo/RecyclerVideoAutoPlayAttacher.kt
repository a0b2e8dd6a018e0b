/*
 * Plays short videos automatically in a RecyclerView whose items snap into place, using one shared
 * IjkVideoView that is moved into the container of whichever item is snapped. setup registers
 * lifecycle, fragment, attach, scroll and adapter listeners, and each of them calls playItem or
 * pauses, resumes or releases the player. playingPosition is the shared state that stops the same
 * item from restarting and is reset when that item leaves the window. Playback runs only while the
 * owning BaseFragment2 is showing and the view model's loading flag is true. attacherFor keeps one
 * attacher per LifecycleOwner.
 */
package com.zx.zhuanqian.module.shortvideo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.umeng.analytics.MobclickAgent
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.module.shortvideo.player.IjkVideoView
import app.factory.BaseItemAdapter
import app.ui.fragment.BaseFragment2
import app.ui.view.ViewPredicate
import app.ui.view.ViewSearch
import app.shortvideo.feed.ShortVideoViewModel
import app.events.EventNames
import com.jeremyliao.liveeventbus.LiveEventBus as MessageChannels
import app.shortvideo.feed.player.ContextMediaPlayer
import app.shortvideo.feed.player.PlayerListener
import news.iface.models.ShortVideoRow
import java.util.WeakHashMap

/**
 * 短视频自动播放服务
 */
class RecyclerVideoAutoPlayAttacher(private val owner: LifecycleOwner) {

    /**
     * Created on first use with the application context, so the view can move between items of any
     * screen. It fills its parent, loops, and gets the controller from the lazy property below,
     * which is created at that moment.
     */
    private val videoView: IjkVideoView by lazy {
        val videoView = IjkVideoView(ActivityStackManager.getApplicationContext())
        videoView.setLooping(true)
        videoView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        videoView.setVideoController(controller)
        videoView.setCustomMediaPlayer(ContextMediaPlayer(ActivityStackManager.getApplicationContext()))
        videoView.initPlayer()
        videoView.setPlayOnMobileNetwork(true)
        videoView
    }

    private val controller by lazy {
        ShortVideoController(ActivityStackManager.getApplicationContext())
    }

    /**
     * Adapter position of the item now holding the player, or -1 when no item does.
     */
    private var playingPosition: Int = -1

    /**
     * Adds the player at child index 0, so it is drawn beneath the item's other children, such as
     * the cover and controls. A null or non-FrameLayout container is ignored. A player already
     * inside this container is left in place, so calling this again does not re-add it.
     */
    private fun attachVideoView(container: View?) {
        if (container != null && container is FrameLayout) {
            val videoView = videoView
            val parent = videoView.parent
            if (parent != null) {
                if (container !== parent && parent is ViewGroup) {
                    parent.removeView(videoView)
                    container.addView(videoView, 0)
                }
            } else {
                container.addView(videoView, 0)
            }
        }
    }

    /**
     * Call once per owner. playbackState is stored first because playItem and the listeners below
     * read it.
     */
    fun setup(adapter: BaseItemAdapter, helper: SnapHelper, playbackState: ShortVideoViewModel?) {
        this.playbackState = playbackState
        val owner = owner
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Resumes only for a BaseFragment2 owner that is showing while the loading flag is
            // true. Other owners are never resumed here.
            override fun onResume(owner: LifecycleOwner) {
                (owner as? BaseFragment2)?.apply {
                    if (isShowing()) {
                        if (playbackState?.loadingLiveData?.value == true) {
                            videoView.resume()
                        }
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                videoView.pause()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                videoView.release()
            }
        })
        val fragment = owner as? BaseFragment2
        if (fragment != null) {
            fragment.addListener(object : BaseFragment2.FragmentListener {
                override fun onExit(target: BaseFragment2) {
                    videoView.pause()
                }

                override fun onEnter(target: BaseFragment2) {
                    if (fragment.isShowing()) {
                        if (playbackState?.loadingLiveData?.value == true) {
                            videoView.resume()
                        }
                    }
                }
            })
        }
        // The predicate accepts every RecyclerView, so which one is used depends on the search
        // order of ViewSearch.
        var rv: RecyclerView? = null
        val viewPredicate = object : ViewPredicate<RecyclerView> {
            override fun test(view: RecyclerView): Boolean {
                return true
            }
        }
        if (owner is Activity) {
            rv = ViewSearch.findViewInActivity(owner, RecyclerView::class.java, viewPredicate)
        } else if (owner is Fragment) {
            rv = ViewSearch.findViewInFragment(owner, RecyclerView::class.java, viewPredicate)
        }
        rv?.apply {
            // If the list already has children, the snapped view is played at once, and
            // attach-triggered playback stays off until the adapter reports a full change. That
            // call passes position 0, not the snapped view's own position.
            var preventAutoPlay = false
            if (childCount > 0) {
                helper.findSnapView(layoutManager)?.let { view ->
                    playItem(adapter, 0, view)
                    preventAutoPlay = true
                } ?: return

            }
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                // When the playing item scrolls off, the player is released and the position is
                // cleared, so the next idle snap can start playback again.
                override fun onChildViewDetachedFromWindow(view: View) {
                    val attachedPosition = layoutManager?.getPosition(view)
                    if (attachedPosition == playingPosition) {
                        videoView.release()
                        playingPosition = -1
                    }
                }

                override fun onChildViewAttachedToWindow(child: View) {
                    if (preventAutoPlay) {
                        return
                    }
                    // A child count of one means the list has just received its first visible
                    // item.
                    if (childCount == 1) {
                        // when first item is attached window
                        val attachedPosition = layoutManager?.getPosition(child)
                        playItem(adapter, attachedPosition, child)
                    }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // After scrolling stops, the snapped item is compared with the playing one.
                    // For example, if item 3 is playing and the list settles back on 3, nothing
                    // happens. If it settles on 4, playItem(4) runs.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val view = helper.findSnapView(recyclerView.layoutManager) ?: return
                        val pos = layoutManager?.getPosition(view)
                        if (playingPosition == pos) {
                            return
                        }
                        playItem(adapter, pos, view)
                    }
                }
            })
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Only onChanged, as raised by notifyDataSetChanged, re-enables attach-triggered
                // playback. Range notifications leave the flag unchanged.
                override fun onChanged() {
                    preventAutoPlay = false
                }
            })
        }
        // A false value pauses the player. A true value does not resume it here; resuming happens
        // on the next resume, enter or play.
        playbackState?.loadingLiveData?.observe(owner, Observer<Boolean> { t ->
            if (!t) {
                videoView.pause()
            }
        })
    }

    /**
     * Returns without doing anything for a null view or an out-of-range position. For example,
     * with five rows, position 5 or -1 returns.
     */
    private fun playItem(adapter: BaseItemAdapter, position: Int?, view: View?) {
        if (view == null) {
            return
        }
        if (position == null || position < 0 || position >= adapter.allData.size) {
            return
        }
        if (view is ViewGroup) {
            // Rows that are not ShortVideoRow start no video, but the next cover is still
            // preloaded and playingPosition is still updated.
            val player = view.findViewById<FrameLayout>(R.id.container)

            val videoData = adapter.allData[position] as? ShortVideoRow
            videoData?.let {
                controller.setParent(player)
                controller.setImage(it.CoverImg)
                attachVideoView(player)
                videoView.apply {
                    setUrl(it.VideoUrl)
                    // Clears the listeners so that a listener from an earlier row cannot report
                    // errors against that row's URL and Id.
                    clearStateListeners()
                    addStateListener(object : PlayerListener {
                        override fun onPlayStateChanged(code: Int) {
                            // A state code of -1 is treated as a failure. It is recorded through
                            // Mock and reported to analytics with the URL, and the row's status is
                            // updated by its Id.
                            if (code == -1) {
                                Mock.mock("play_shortvideo_error")
                                MobclickAgent.reportError(
                                    ActivityStackManager.getApplicationContext(),
                                    "play_shortvideo_error : ${it.VideoUrl}"
                                )
                                DataApi.updateShortVideoStatus(it.Id)
                            }
                        }

                        override fun onPlayerStateChanged(code: Int) {

                        }
                    })
                    setScreenScale(5)
                    start()
                }
                // Sends the position of the newly started item on the event bus.
                MessageChannels.get(EventNames.shortvideoPlayingIndex, Int::class.javaObjectType).post(position)
            }

            // Preloads the cover of the next row. For example, with five items, position 3
            // preloads row 4, and position 4 skips this step.
            if (adapter.itemCount > position + 1) {
                val nextData = adapter.allData[position + 1] as? ShortVideoRow
                nextData?.let {
                    controller.preloadImage(it.CoverImg)
                }
            }

            // Playback is started first and then paused at once unless a BaseFragment2 owner is
            // showing and loading is true. Owners that are not a BaseFragment2 keep playing.
            playingPosition = position
            (owner as? BaseFragment2)?.let {
                if (it.isShowing()) {
                    if (playbackState?.loadingLiveData?.value == true) {
                        return
                    }
                }
                videoView.pause()
            }
        }
    }

    private val adapter = BaseItemAdapter()

    companion object {
        // Weak keys let an entry disappear once its owner is garbage-collected. Entries are also
        // removed when the owner is destroyed.
        val attachers by lazy {
            WeakHashMap<LifecycleOwner, RecyclerVideoAutoPlayAttacher>()
        }
        // Returns the existing attacher for the owner. Otherwise it creates one, stores it, and
        // removes it when the owner is destroyed.
        fun attacherFor(owner: LifecycleOwner): RecyclerVideoAutoPlayAttacher = attachers[owner] ?: RecyclerVideoAutoPlayAttacher(owner).also {
            attachers[owner] = it
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    attachers.remove(owner)
                }
            })
        }
    }

    /**
     * Set in setup and read by the listeners and playItem. It stays null until setup runs.
     */
    private var playbackState: ShortVideoViewModel? = null

}
