/*
 * Places video feed ads from a RecyclerView's adapter into per-row containers once scrolling
 * stops, and empties those containers when rows detach. getOrCreate keeps one tracker per
 * RecyclerView, which listens to both scroll and child attach events. checkVisibleItems chooses
 * rows and hands each to bindAdView, which moves the ad view into the row's container and tags the
 * row with the ad. That R.id.container tag links binding and detaching.
 */
package app.tabs.ads

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.weakRef
import app.factory.BaseItemAdapter
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zx.mj.zxrd.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class FeedAdTracker(view: RecyclerView) : RecyclerView.OnScrollListener(), RecyclerView.OnChildAttachStateChangeListener {
    /**
     * The tracker is a value in a WeakHashMap keyed by this view, so a strong reference here would
     * keep its own entry alive.
     */
    private val recyclerRef = weakRef(view)
    /**
     * A no-op until getOrCreate replaces it. Being weak, play events are dropped once the caller's
     * lambda is collected.
     */
    private var callback = WeakReference<Function1<View, Unit>>(NoOpViewCallback)
    /**
     * Finds the ViewGroup in a row that should host the ad. bindAdView does nothing while this is
     * null or collected.
     */
    private var containerGetter: WeakReference<Function1<View, ViewGroup?>>? = null

    init {
        view.apply {
            // Removing before adding keeps each listener registered once.
            removeOnChildAttachStateChangeListener(this@FeedAdTracker)
            removeOnScrollListener(this@FeedAdTracker)
            addOnChildAttachStateChangeListener(this@FeedAdTracker)
            addOnScrollListener(this@FeedAdTracker)
        }
        checkVisibleItems(view, all = true)
    }

    @Synchronized
    fun bindAdView(child: View, position: Int, recyclerView: RecyclerView) {
        // Negative positions come from RecyclerView.NO_POSITION (-1).
        if (position < 0) {
            return
        }
        val adapter = recyclerView.adapter as? BaseItemAdapter ?: return
        val item = adapter.getData(position)
        if (item is TTFeedAd) {
            // 5: video feed ad
            if (item.imageMode == 5) {
                val container = containerGetter?.get()?.invoke(child) ?: return
                val existed = child.getTag(R.id.container)
                val adView = item.adView ?: return
                if (item == existed) {
                    return
                }
                // An ad is moved only while the list is idle; otherwise the next idle check binds
                // it. It leaves any old parent first, because a view with a parent cannot be added
                // elsewhere.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    container.removeAllViews()
                    // Read back by the duplicate check above and by onChildViewDetachedFromWindow.
                    child.setTag(R.id.container, item)
                    container.addView(adView)
                    registerAdInteraction(container, item)
                    // Only playback start is forwarded, with this row's view.
                    item.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                        override fun onVideoLoad(ad: TTFeedAd) {
                        }

                        override fun onVideoError(errorCode: Int, extraCode: Int) {
                        }

                        override fun onVideoAdStartPlay(ad: TTFeedAd) {
                            callback.get()?.invoke(child)
                        }

                        override fun onVideoAdComplete(ad: TTFeedAd) {
                        }

                        override fun onVideoAdContinuePlay(ad: TTFeedAd) {
                        }

                        override fun onProgressUpdate(current: Long, duration: Long) {
                        }

                        override fun onVideoAdPaused(ad: TTFeedAd) {
                        }
                    })
                }
            }
        }
    }

    fun checkVisibleItems(recyclerView: RecyclerView?, all: Boolean) {
        if (recyclerView == null) {
            return
        }
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        if (recyclerView.childCount == 0) {
            return
        }
        // Converts between child index and adapter position. With children at positions 10..15,
        // child index 2 is position 12.
        val first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
        if (all) {
            repeat(recyclerView.childCount) {
                recyclerView.getChildAt(it)?.let { child ->
                    bindAdView(child, first + it, recyclerView)
                }
            }
        } else {
            val manager = recyclerView.layoutManager as? LinearLayoutManager
            if (manager != null) {
                // Fully visible positions become child indexes, for example first 10 with 11..13
                // visible gives 1..3. Indexes out of range make getChildAt return null, and those
                // rows are skipped.
                val start = manager.findFirstCompletelyVisibleItemPosition() - first
                val end = manager.findLastCompletelyVisibleItemPosition() - first
                for (index in start..end) {
                    recyclerView.getChildAt(index)?.let { child ->
                        bindAdView(child, first + index, recyclerView)
                    }
                }
            }
        }
    }

    /**
     * The whole container is the click area. No creative views are registered.
     */
    fun registerAdInteraction(container: ViewGroup?, item: TTFeedAd) {
        if (container == null) {
            return
        }
        val clickViews = ArrayList<View>()
        val creativeViews = ArrayList<View>()
        clickViews.add(container)
        item.registerViewForInteraction(container, clickViews, creativeViews, AdInteractionLogger())
    }

    private class AdInteractionLogger : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View, ad: TTNativeAd) {
        }

        override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
        }

        override fun onAdShow(ad: TTNativeAd) {
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val recyclerView = recyclerRef.get() ?: return
        val position = recyclerView.getChildAdapterPosition(view)
        // Only attaches at positions 0, 1 or NO_POSITION start a full pass. Later rows wait for
        // the idle check.
        if (position > 1) {
            return
        }
        checkVisibleItems(recyclerRef.get(), all = true)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val holder = view.getTag(R.id.container) as? TTFeedAd ?: return
        if (holder.imageMode != 5) {
            return
        }
        // Clearing the container and tag lets bindAdView bind the row again when it reattaches.
        containerGetter?.get()?.invoke(view)?.removeAllViews()
        view.setTag(R.id.container, null)
        val adView = holder.adView
        if (adView == null) {
            return
        }
        val parent = adView.parent as? ViewGroup
        // The ad view's current parent is emptied only while it lies within this row. A container
        // in another row keeps the ad it is bound to.
        if (parent != null && isWithin(parent, view)) {
            parent.removeAllViews()
        }
    }

    /**
     * True when root is child itself or one of its ancestors.
     */
    private fun isWithin(child: View, root: View): Boolean {
        var current: View? = child
        while (current != null) {
            if (current === root) {
                return true
            }
            current = current.parent as? View
        }
        return false
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkVisibleItems(recyclerView, all = false)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    private object NoOpViewCallback : Function1<View, Unit> {
        override fun invoke(view: View) {
        }
    }

    companion object {
        /**
         * Weak keys let an entry go once its RecyclerView is otherwise unreachable.
         */
        private val trackers = lazy {
            WeakHashMap<RecyclerView, FeedAdTracker>()
        }

        fun getTrackerMap() = trackers.value

        /**
         * An existing tracker is returned unchanged, and the functions passed in are then ignored.
         */
        fun getOrCreate(recycler: RecyclerView, containerGetter: Function1<View, ViewGroup?>, callback: Function1<View, Unit>): FeedAdTracker {
            val tracker = getTrackerMap()[recycler]
            if (tracker != null) {
                return tracker
            }
            val callbackAdapter = FeedAdTracker(recycler)
            getTrackerMap()[recycler] = callbackAdapter
            // Both functions are held weakly, so the caller must keep its own references to them.
            callbackAdapter.containerGetter = WeakReference(containerGetter)
            callbackAdapter.callback = WeakReference(callback)
            return callbackAdapter
        }
    }
}
