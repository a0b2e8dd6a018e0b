/*
 * Makes a draggable FrameLayout that remembers its position through preference-backed desX/desY.
 * On its first layout it measures the clamp bounds and moves to the saved spot, or to a default
 * spot at the bottom right. Touches move it by the pointer's raw delta, clamped to the bounds. On
 * release it animates to the nearer side, and it fires the click listener only if the pointer
 * stayed within touch slop. Every position change writes back to desX/desY.
 */
package com.zx.zhuanqian.module.tlj.floatingview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.zx.common.utils.ExtensionsUtils

import app.coroutine.PreferenceDelegate

import kotlin.math.abs
import kotlin.math.min

open class FloatRootView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(mContext, attrs, defStyleAttr) {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var downX = 0f
    private var downY = 0f
    /**
     * These hold the view and pointer positions captured when a drag starts. dragTo offsets the
     * view from viewStart by the pointer's raw movement since dragStartRaw.
     */
    private var dragStartRawX = 0f
    private var dragStartRawY = 0f
    private var viewStartX = 0f
    private var viewStartY = 0f

    var mMoveAnimator: MoveAnimator? = null
    /**
     * These are clamp limits rather than the raw screen size, because screenWidth has the view's
     * measured width subtracted. Both stay zero until the first layout.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    // Persisted position; -1 means no position saved yet
    private val desXDelegate = PreferenceDelegate({ "float_x" }, Float::class.java, -1f)
    private val desYDelegate = PreferenceDelegate({ "float_y" }, Float::class.java, -1f)
    var desX: Float by desXDelegate
    var desY: Float by desYDelegate

    private fun saveDragStart(event: MotionEvent) {
        viewStartX = x
        viewStartY = y
        dragStartRawX = event.rawX
        dragStartRawY = event.rawY
    }

    /**
     * Rounds dp to pixels at a scale of densityDpi/160. For example, 16dp at 480dpi gives 16*3+0.5
     * = 48.5, which truncates to 48.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * (mContext.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) + 0.5f).toInt()
    }

    init {
        init()
    }

    private fun init() {
        mMoveAnimator = MoveAnimator()
        this.isClickable = true

        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // This acts only on a layout pass where the size is still zero, because
                // updateScreenSize needs measuredWidth.
                if (screenWidth == 0) {
                    updateScreenSize()
                    if (desX == -1f) {
                        desX = screenWidth.toFloat() - dpToPx(16f)

                    }
                    if (desY == -1f) {
                        desY = screenHeight.toFloat() - height.toFloat() - dpToPx(100f)
                    }
                    // viewStart and dragStartRaw are still zero at this point, so dragTo places
                    // the view at desX/desY, clamped.
                    dragTo(desX, desY)
                }

            }
        })
    }

    private fun isOnLeftHalf(): Boolean {
        return x < screenWidth / 2
    }

    private fun isClickGesture(): Boolean {
        val touchSlop = ViewConfiguration.get(mContext).scaledTouchSlop
        return abs(downX - lastTouchX) <= touchSlop && abs(downY - lastTouchY) <= touchSlop
    }

    private fun snapToEdge() {
        val targetX =
            if (isOnLeftHalf()) dpToPx(16f).toFloat() else screenWidth.toFloat() - dpToPx(16f)
        mMoveAnimator!!.animateTo(targetX, y)
    }

    private fun updateScreenSize() {
        screenWidth = ExtensionsUtils.screenHeightAnnotation() - measuredWidth
        screenHeight = ExtensionsUtils.densitySig()
    }

    /**
     * Always returns true so the view keeps receiving MOVE and UP after DOWN. DOWN cancels any
     * running snap so it does not fight the drag.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                saveDragStart(event)
                updateScreenSize()
                mMoveAnimator!!.cancelAnimation()
                downX = event.rawX
                downY = event.rawY
                lastTouchX = downX
                lastTouchY = downY
            }

            MotionEvent.ACTION_MOVE -> {
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                onDrag(event)
            }

            MotionEvent.ACTION_UP -> {
                snapToEdge()

                // The snap starts on every release, and the click fires only when the pointer
                // moved no more than touch slop on both axes.
                if (isClickGesture()) clickListener?.onClick(this)
            }
        }
        return true
    }

    private var clickListener: OnClickListener? = null

    fun setImageListner(l: OnClickListener) {
        clickListener = l
    }

    inner class MoveAnimator : Runnable {
        private val handler = Handler(Looper.getMainLooper())
        private var targetX = 0f
        private var targetY = 0f

        private var startTime: Long = 0

        fun animateTo(x: Float, y: Float) {
            this.targetX = x
            this.targetY = y
            this.startTime = System.currentTimeMillis()
            handler.post(this)
        }

        fun cancelAnimation() {
            handler.removeCallbacks(this)
        }

        /**
         * Each step moves the view by the remaining distance times elapsed/400ms. For example, at
         * 200ms with 100px left it moves 50px. At 400ms the progress is 1, the view lands on the
         * target and reposting stops.
         */
        override fun run() {
            if (rootView == null || rootView.parent == null) return

            val progress = min(
                1.0,
                ((System.currentTimeMillis() - startTime) / 400f).toDouble()
            ).toFloat()
            val deltaX = (targetX - x) * progress
            val deltaY = (targetY - y) * progress

            moveBy(deltaX, deltaY)

            if (progress < 1) {
                handler.post(this)
            }
        }
    }

    /**
     * Writing to desX/desY here means the snapped position is the one that gets stored.
     */
    private fun moveBy(dx: Float, dy: Float) {
        x += dx
        y += dy
        desX = x
        desY = y
    }

    private fun onDrag(event: MotionEvent) {
        dragTo(event.rawX, event.rawY)
    }

    private fun dragTo(x: Float, y: Float) {
        desX = viewStartX + x - dragStartRawX
        if (desX <= 0) desX = 0f
        if (desX > screenWidth) desX = screenWidth.toFloat()
        this.x = desX

        desY = viewStartY + y - dragStartRawY
        if (desY <= 16f) desY = 16f
        if (desY > screenHeight - height - dpToPx(16f)) desY =
            screenHeight.toFloat() - height - dpToPx(16f)
        this.y = desY

        invalidate()
    }
}
