/*
 * Adds a floating back-to-top button over an activity's content view and shows it only after the
 * bound page's list has scrolled far enough. getOrCreate keeps one linker per activity in a weak
 * map. The constructor registers the layout and lifecycle listeners, and bindFragment picks the
 * page whose RecyclerView is tracked. Layout passes move the scroll listener when the list
 * instance changes, and scroll events keep a running offset that updateVisibility compares against
 * a multiple of the list height. The companion's enabled flag gates most entry points, and turning
 * it off removes the buttons and forgets every linker.
 */
package com.zx.zhuanqian.ui.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.fragment.PageListView
import java.util.function.Predicate as Filter
import com.zx.common.utils.convertDpToPxFloat
import com.zx.common.utils.getDrawable
import com.zx.zhuanqian.R
import java.util.WeakHashMap

/**
 * 用于添加返回顶部按钮，监听 [PageListView] 中 RecyclerView 的滑动，
 * 滑动距离超过阈值后显示按钮，Activity 销毁时释放引用
 */
class RecyclerButtonLinker(
    private val activity: FragmentActivity,
) : RecyclerView.OnScrollListener(),
    ViewTreeObserver.OnGlobalLayoutListener,
    DefaultLifecycleObserver {
    /**
     * Null until bindFragment accepts a page, and again after onDestroy; while null, layout passes
     * hide the button.
     */
    private var fragment: PageListView? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var floatingButton: View
    private lateinit var contentView: ViewGroup
    /**
     * Pixel offset summed from onScrolled deltas and snapped to 0 whenever the list cannot scroll
     * further up.
     */
    private var scrollOffset = 0 // -1 表示需要重新计算
    /**
     * invoke returns Unit, so the click handler's null check is true only when this is unset, and
     * only then does the default scroll to position 0 run.
     */
    private var scrollListener: ((RecyclerView) -> Unit)? = null

    // 是否添加了浮动按钮
    private var buttonAdded = false

    // 监听滚动到顶部事件
    private var scrollCallback: ScrollTopListener = ScrollTopAction()

    // 滚动距离超过 RecyclerView 高度的多少倍后显示按钮
    private var threshold = 4

    /**
     * 按钮图标的资源ID
     */
    private var iconRes = R.drawable.icon_back_to_top

    /**
     * 按钮大小，单位dp
     */
    private val buttonSize = 34f

    /**
     * 按钮底部Margin
     */
    private val bottomMargin = 217f

    /**
     * 按钮右侧的Margin
     */
    private val rightMargin = 17f

    private val fragmentFilter: Filter<Fragment> = AcceptAllFragments

    /**
     * Registration happens only if enabled at construction, so a linker built while disabled never
     * hears layout or lifecycle events.
     */
    init {
        if (enabled) {
            attachToContentView()
            activity.lifecycle.addObserver(this)
        }
    }

    /**
     * 创建并添加按钮，初始为不可见
     */
    fun showButton() {
        if (!enabled) return
        if (!buttonAdded) {
            // Built on first need and started as GONE; updateVisibility makes it visible.
            floatingButton = AppCompatButton(activity).apply {
                visibility = View.GONE
                // 设置按钮图片
                background = getDrawable(iconRes)

                // Size and margins are given in dp and converted to pixels; gravity pins the
                // button to the bottom-right of the content view.
                layoutParams = FrameLayout.LayoutParams(
                    convertDpToPxFloat(buttonSize),
                    convertDpToPxFloat(buttonSize)
                ).apply {
                    // 设置悬浮按钮的位置和Margin
                    gravity = Gravity.END or Gravity.BOTTOM
                    rightMargin = convertDpToPxFloat(this@RecyclerButtonLinker.rightMargin)
                    bottomMargin = convertDpToPxFloat(this@RecyclerButtonLinker.bottomMargin)
                }
            }
            contentView.addView(floatingButton)

            (floatingButton as AppCompatButton).setOnClickListener {
                if (!enabled) return@setOnClickListener
                recyclerView?.let {
                    if (scrollListener?.invoke(it) == null) {
                        if (smoothScroll) {
                            it.smoothScrollToPosition(0)
                        } else {
                            it.scrollToPosition(0)
                        }
                    }
                }
            }
            buttonAdded = true
        }
    }

    /**
     * 移除浮动按钮
     */
    fun removeButton() {
        if (buttonAdded) {
            contentView.removeView(floatingButton)
        }
    }

    /**
     * 获取 contentView 并注册布局监听
     */
    fun attachToContentView() {
        if (!enabled) return
        // 初始化系统 ContentView
        contentView = activity
            .findViewById<View>(android.R.id.content) as ViewGroup
        // 检测viewTree
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * 绑定页面并重新计算按钮的可见性
     *
     * @param threshold 设定一个阈值，默认是高度的 4 倍后，这里可以设定为其他倍数
     */
    fun <T: PageListView> bindFragment(fragment: T, filter: Filter<T> = Filter { true }, threshold: Int = 4) {
        if (!enabled) return
        // A rejected fragment leaves the previous binding and threshold in place.
        if (!filter.test(fragment)) return
        this.fragment = fragment
        this.threshold = threshold
        // -1 forces a fresh offset read from the new list, and calling onGlobalLayout applies it
        // at once instead of waiting for a layout pass.
        scrollOffset = -1
        onGlobalLayout()
    }

    /**
     * 根据滚动距离，设置浮动按钮的可见性
     */
    fun updateVisibility(recyclerView: RecyclerView?) {
        if (!enabled) return
        if (recyclerView == null) {
            if (buttonAdded) {
                floatingButton.visibility = View.GONE
            }
            return
        }
        // 获取当前的滚动偏移量
        if (scrollOffset == -1) {
            scrollOffset = recyclerView.computeVerticalScrollOffset()
        }
        // 当 scrollOffset 为 0 时，就会回到顶部，此时需要把按钮隐藏
        if (scrollOffset == 0 || scrollOffset < threshold * recyclerView.measuredHeight) {
            if (buttonAdded) {
                floatingButton.visibility = View.GONE
            }
            return
        }
        // 确保按钮一定会被添加到 ContentView 中
        showButton()
        floatingButton.visibility = View.VISIBLE
    }

    /**
     * The linker holds its activity, so its entry in linkers is dropped here with the references.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        fragment = null
        recyclerView = null
        linkers.remove(activity)
    }

    override fun onGlobalLayout() {
        if (!enabled) return
        val fragment = fragment
        if (fragment == null) {
            updateVisibility(null)
            return
        }
        // A throwing getRecyclerView is treated like no list, so the list already tracked is kept.
        val recyclerView = runCatching { fragment.getRecyclerView() }.getOrNull()
        // The listener moves from the old list to the new one. Removing it from the new list first
        // avoids a duplicate registration.
        if (recyclerView != this.recyclerView && recyclerView != null) {
            this.recyclerView?.removeOnScrollListener(this)
            recyclerView.removeOnScrollListener(this)
            recyclerView.addOnScrollListener(this)
            this.recyclerView = recyclerView
        }
        // A page that is not visible hides the button, though its list stays tracked.
        if (fragment.isSupportVisible()) {
            updateVisibility(this.recyclerView)
        } else {
            updateVisibility(null)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enabled) return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only lists with an adapter count. Settling at the top resets the offset and notifies
            // scrollCallback, whose default does nothing.
            recyclerView.adapter?.let {
                if (!recyclerView.canScrollVertically(-1)) {
                    this.scrollOffset = 0;
                    scrollCallback.onScrollToTop()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!enabled) return
        // The delta comes from the event's list, but visibility is judged on the tracked list.
        scrollOffset += dy
        this.recyclerView?.let {
            if (!it.canScrollVertically(-1)) {
                scrollOffset = 0
            }
            updateVisibility(it)
        }
    }

    interface ScrollTopListener {
        fun onScrollToTop() {}
    }

    private class ScrollTopAction : ScrollTopListener

    private object AcceptAllFragments : Filter<Fragment> {
        override fun test(it: Fragment): Boolean = true
    }

    companion object {
        /**
         * 控制全局启用状态
         */
        var enabled = true
            private set

        /**
         * 控制默认的点击事件为平滑滚动
         */
        var smoothScroll = true
            private set

        val linkers = WeakHashMap<FragmentActivity, RecyclerButtonLinker>()

        /**
         * 设置全局启用状态
         */
        fun setGlobalEnabled(enabled: Boolean) {
            this.enabled = enabled
            // Disabling removes every button and empties the map, so later getOrCreate calls build
            // new linkers. Re-enabling does not reattach existing instances.
            if (!enabled) {
                linkers.entries.forEach {
                    it.value.removeButton()
                }
                linkers.clear()
            }
        }

        /**
         * 设置全局滚动方式
         */
        fun setGlobalSmoothScroll(smoothScroll: Boolean) {
            this.smoothScroll = smoothScroll
        }

        /**
         * 创建或获取已存在的实例
         */
        fun getOrCreate(activity: FragmentActivity): RecyclerButtonLinker {
            // While disabled the new linker is returned but not stored, so each call makes another
            // inactive instance.
            return linkers[activity] ?: RecyclerButtonLinker(activity).also {
                if (enabled) {
                    linkers[activity] = it
                }
            }
        }
    }
}
