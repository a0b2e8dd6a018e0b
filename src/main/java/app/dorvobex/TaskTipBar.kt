/*
 * Builds a floating bar in code, made of a sliding text row and a fixed square button, and pins it
 * to the bottom-end of the activity's content frame. The companion caches one bar per activity,
 * but only while the feature flag is on. Construction calls attachToActivity, which builds the
 * views, adds them and listens for global layouts. The bind methods then set the fragment and
 * register for its scroll events. refreshVisibility runs on every layout pass and shows or hides
 * the bar. Clicking the button slides the text row in or out, and scrolling tucks the row away and
 * dims the button.
 */
package app.dorvobex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.runOnMainThread
import app.fragment.PageListView
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getColor
import com.zx.common.utils.getDrawable
import com.zx.mj.zxrd.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType

class TaskTipBar (
    private val activity: FragmentActivity
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {
    companion object Instances {
        var featureEnabled = false
        /**
         * Both keys and values are weak, so a cached bar, which holds its activity strongly, does
         * not keep its own key alive and stop the entry from being cleared.
         */
        private val instanceMap: WeakHashMap<FragmentActivity, WeakReference<TaskTipBar>> by lazy {
            WeakHashMap()
        }

        /**
         * Returns the cached bar if it is still reachable; otherwise builds a new one and
         * registers it only when the flag is on, so with the flag off each call yields a fresh,
         * inert bar.
         */
        fun getInstance(activity: FragmentActivity): TaskTipBar {
            return instanceMap[activity]?.get() ?: TaskTipBar(activity).apply {
                if (featureEnabled) instanceMap[activity] = WeakReference(this)
            }
        }

        /**
         * Turning the flag off detaches every cached bar and empties the cache; turning it on
         * attaches nothing by itself, so bars appear only on the next getInstance or
         * attachToActivity call.
         */
        fun setEnabled(enabled: Boolean) {
            featureEnabled = enabled
            if (!enabled) {
                instanceMap.forEach { it.value.get()?.removeFromContent() }
                instanceMap.clear()
            }
        }
    }

    // 分类类别
    private var newsCategory: NewsCategoryType? = null
    private var videoCategory: VideoCategoryType? = null

    private lateinit var contentView: ViewGroup
    private lateinit var textView: AppCompatTextView
    private lateinit var parentLayout: LinearLayout
    private lateinit var animateParent: LinearLayout
    private lateinit var containerParent: LinearLayout

    private lateinit var button: AppCompatButton
    private lateinit var cornerImage: ImageView

    /**
     * Set true after a click slides the row in, and false after a click slides it out or
     * hideAndTuck snaps it away; the click handler reads it to choose the direction.
     */
    private var tucked = false
    private var attachedToContent = false
    /**
     * Keeps the last showBar/hideBar request, so that when the button text arrives late,
     * updateButtonText can bring the bar back only if it was meant to be shown.
     */
    private var wantsVisible = false
    /**
     * Sizes below are in dp and are converted with dpToPx wherever they are used.
     */
    private val barBottomMargin = 120.0f
    private val barRightMargin = 10.0f
    private val animDuration = 300L
    private val buttonWidth = 50.0f
    private val buttonHeight = 58.0f
    private val textHorizontalPadding = 11.0f
    private val rowHeight = 33.0f
    private val textSize = 13.0f
    private var onButtonClick: () -> Unit = {}

    // 更新
    var tipText: CharSequence = ""
    var buttonText: CharSequence = ""
    private var filter: (TaskTipBar, PageListView) -> Boolean = { _, _ -> true }

    // Category
    var category: Any? = null
    // Fragment
    private var fragmentClass: Class<*>? = null
    var fragment: PageListView? = null

    init {
        onButtonClick = {

        }
        // With the flag on, simply constructing the bar already adds its views to the activity.
        if (featureEnabled) attachToActivity()
    }

    fun attachToActivity() {
        if (!featureEnabled) return
        // android.R.id.content is a FrameLayout, which is why buildLayout gives parentLayout
        // FrameLayout params.
        contentView = activity.findViewById(android.R.id.content)
        buildLayout()
        if (!attachedToContent) {
            attachToContent()
        }

        // 监听布局变化
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Posting defers the reset until after the view is queued for layout, so the row starts
        // offscreen and the bar starts hidden even if something made it visible during setup.
        parentLayout.post {
            hideAndTuck()
            parentLayout.visibility = View.GONE
        }
    }

    fun removeFromContent() {
        if (attachedToContent) {
            activity.findViewById<ViewGroup>(android.R.id.content).apply {
                removeView(parentLayout)
            }
        }
    }

    /**
     * category is shared with bindVideoCategory, so changing between news and video counts as a
     * change; the fragment and scroll listener are refreshed on every call, but visibility is
     * recomputed here only on a real change, leaving other updates to onGlobalLayout.
     */
    fun bindNewsCategory(category: NewsCategoryType, fragment: PageListView) {
        if (!featureEnabled) return
        val isSameCategory = this.category == category
        this.category = category
        if (this.newsCategory != category) {
            this.newsCategory = category
        }
        this.fragment = fragment
        attachScrollListener()
        // 隐藏显示
        if (isSameCategory) return
        refreshVisibility()
    }

    fun bindVideoCategory(category: VideoCategoryType, fragment: PageListView) {
        if (!featureEnabled) return
        val isSameCategory = this.category == category
        this.category = category
        if (this.videoCategory != category) {
            this.videoCategory = category
        }
        this.fragment = fragment
        attachScrollListener()
        // 隐藏显示
        if (isSameCategory) return
        refreshVisibility()
    }

    fun updateTextView() {
        // While views are not built this returns early, so the text is applied only when
        // addTextView calls it, or later.
        if (!viewsBuilt()) return
        runOnMainThread {
            textView.text = tipText
        }
    }

    fun updateButtonText() {
        if (!viewsBuilt()) return
        runOnMainThread {
            // Empty button text hides the whole bar without touching wantsVisible, so a later
            // non-empty text can restore it.
            if (buttonText.isEmpty()) {
                parentLayout.visibility = View.GONE
                return@runOnMainThread
            }
            if (parentLayout.visibility == View.GONE && wantsVisible) {
                showBar()
            }
            button.text = buttonText
        }
    }

    /**
     * Extra predicate checked by refreshVisibility; the default accepts every fragment.
     */
    fun setFilter(filter: (TaskTipBar, PageListView) -> Boolean) {
        if (!featureEnabled) return
        this.filter = filter
    }

    // 构建TaskTipBar
    private fun buildLayout() {
        if (!featureEnabled) return
        // 手动添加布局
        parentLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                bottomMargin = ExtensionsUtils.dpToPx(barBottomMargin)
                rightMargin = ExtensionsUtils.dpToPx(barRightMargin)
            }
        }
        buildContainer()
        buildButton()
        parentLayout.apply {
            addView(containerParent)
            addView(button)
        }
    }

    // 添加到Activity
    private fun attachToContent() {
        if (!featureEnabled) return
        // 添加到容器里
        contentView.addView(parentLayout)
        attachedToContent = true
    }

    fun setFragmentClass(clazz: Class<out PageListView>) {
        if (!featureEnabled) return
        fragmentClass = clazz
    }

    /**
     * Shows the bar only when a fragment and a class are both set, the fragment is
     * support-visible, it has a recycler view, the filter passes and the fragment is an instance
     * of the class; any other case hides it.
     */
    fun refreshVisibility() {
        if (!featureEnabled) return
        val fragment = fragment
        val clazz = fragmentClass
        if (fragment == null || clazz == null) {
            hideBar()
            return
        }
        // Exceptions from getRecyclerView become null, which hides the bar instead of crashing a
        // layout callback.
        val rv = runCatching { fragment.getRecyclerView() }.getOrNull()
        if (!fragment.isSupportVisible() || rv == null || !filter(this, fragment) || !clazz.isInstance(fragment)) {
            hideBar()
            return
        }
        showBar()
    }

    // 滑动进入
    fun slideIn() {
        if (!viewsBuilt()) return
        // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth gives the row's natural width
        // even while it is GONE.
        animateParent.measure(0, 0)
        animateParent.apply {
            // Moves the row from its offscreen offset back to its place and fades it to fully
            // opaque, making it visible as the animation starts.
            animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(animDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        animateParent.visibility = View.VISIBLE
                    }
                })
                .start()
        }
    }

    fun slideOut() {
        if (!viewsBuilt()) return
        animateParent.measure(0, 0)
        animateParent.apply {
            // animate() reuses one animator per view, so this listener replaces the one from
            // slideIn; the row slides right by its own width, fades out, and becomes GONE at the
            // end.
            animate()
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animateParent.visibility = View.GONE
                    }
                })
                .translationX(measuredWidth.toFloat())
                .alpha(0f)
                .start()
        }
    }

    /**
     * parentLayout is assigned before the other views are built, and its initialized state is used
     * as the guard for every method that touches views.
     */
    private fun viewsBuilt() = featureEnabled && ::parentLayout.isInitialized

    fun hideBar() {
        if (!viewsBuilt()) return
        wantsVisible = false
        parentLayout.visibility = View.GONE
    }

    // 隐藏并收起
    fun hideAndTuck() {
        if (!viewsBuilt()) return
        animateParent.measure(0, 0)
        animateParent.apply {
            // Snaps the row offscreen with no animation; for example, a 120px-wide row gets
            // translationX 120, so the next slideIn animates it from 120 to 0.
            translationX = animateParent.measuredWidth.toFloat()
            visibility = View.GONE
        }
        tucked = false
    }

    // 全局变化
    override fun onGlobalLayout() {
        if (!featureEnabled) return
        refreshVisibility()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!viewsBuilt()) return
        // Any non-idle state (dragging or settling) tucks the row away and dims the button to half
        // opacity with clicks off; returning to idle restores both.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            if (textView.visibility == View.VISIBLE) hideAndTuck()
            button.apply {
                alpha = 0.5f
                isClickable = false
            }
            return
        }
        button.apply {
            alpha = 1.0f
            isClickable = true
        }
    }

    // 添加滚动监听
    private fun attachScrollListener() {
        if (!featureEnabled) return
        val fragment = fragment ?: return
        runCatching {
            fragment.getRecyclerView().apply {
                // Removing first keeps repeated binds on the same recycler view from adding the
                // listener twice; failures to get the view are ignored.
                removeOnScrollListener(this@TaskTipBar)
                addOnScrollListener(this@TaskTipBar)
            }
        }
    }

    // 显示俩按钮
    fun showBar() {
        if (!viewsBuilt()) return
        // The request is kept even when the button text is empty, so updateButtonText can show the
        // bar once text arrives.
        wantsVisible = true
        if (buttonText.isEmpty()) return
        parentLayout.visibility = View.VISIBLE
        // When the row was slid in by a click, its position is left alone; otherwise, if there is
        // tip text, it is parked offscreen at its own width until the button is clicked.
        if (tucked) return
        if (tipText.isEmpty()) return
        animateParent.measure(0, 0)
        animateParent.translationX = animateParent.measuredWidth.toFloat()
    }

    private fun buildButton() {
        if (!featureEnabled) return
        button = AppCompatButton(activity)
        button.apply {
            gravity = Gravity.CENTER
            updateButtonText()
            // The callback runs on every click, but toggling needs tip text: the first click
            // slides the row in and sets tucked, the second slides it out and clears it.
            setOnClickListener {
                if (!featureEnabled) return@setOnClickListener
                onButtonClick()
                if (tipText.isEmpty()) return@setOnClickListener
                if (tucked) {
                    slideOut()
                    tucked = false
                } else {
                    slideIn()
                    tucked = true
                }
            }
            layoutParams = LinearLayout.LayoutParams(
                ExtensionsUtils.dpToPx(buttonWidth),
                ExtensionsUtils.dpToPx(buttonHeight)
            )
            setTextColor(getColor(com.zx.common.R.color.white))
            setTextSize(this@TaskTipBar.textSize)
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setPadding(0, 0, 0, ExtensionsUtils.dpToPx(4f))
        }
    }

    private fun buildContainer() {
        if (!featureEnabled) return
        containerParent = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = ExtensionsUtils.dpToPx(8.0f)
                // A negative right margin pulls the button 10dp left in the horizontal parent, so
                // it overlaps the end of the text row.
                rightMargin = -ExtensionsUtils.dpToPx(10.0f)
            }
        }
        buildTextRow()
        containerParent.apply {
            addView(animateParent)
        }
    }

    // 覆盖按键时，动画出来的区域
    private fun buildTextRow() {
        if (!featureEnabled) return
        animateParent = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        addTextView()
        addCornerImage()
        animateParent.apply {
            addView(textView)
            addView(cornerImage)
        }
    }

    private fun addTextView() {
        if (!featureEnabled) return
        textView = AppCompatTextView(activity)
        textView.apply {
            // Runs while the views are still being built; parentLayout is already assigned here,
            // so the guard passes and the current tipText is applied.
            updateTextView()
            background = getDrawable(R.drawable.shape_task_float_text)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ExtensionsUtils.dpToPx(rowHeight)
            )
            setPadding(
                ExtensionsUtils.dpToPx(textHorizontalPadding),
                0,
                ExtensionsUtils.dpToPx(textHorizontalPadding),
                0
            )
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(getColor(com.zx.common.R.color.white))
            setTextSize(this@TaskTipBar.textSize)
        }
    }

    /**
     * The corner image has the same row height as the text, so the two line up in the sliding row.
     */
    private fun addCornerImage() {
        if (!featureEnabled) return
        cornerImage = AppCompatImageView(activity).apply {
            setImageDrawable(getDrawable(R.drawable.shape_task_float_corner))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ExtensionsUtils.dpToPx(rowHeight)
            )

        }
    }
}
