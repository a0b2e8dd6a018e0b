/*
 * Defines a View whose draw only defers to View.draw and whose size is its suggested minimum,
 * limited by the parent's measure specs.
 */
package com.zx.zhuanqian.ui.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class BackgroundSpace @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Picks one axis's size from the spec mode: UNSPECIFIED takes the default, EXACTLY the given
     * size, AT_MOST the smaller of the two.
     */
    fun measureDimension(defaultSize: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return when(specMode) {
            MeasureSpec.UNSPECIFIED -> defaultSize
            // For example, a default of 150 under AT_MOST 100 gives 100, and a default of 40 gives
            // 40.
            MeasureSpec.AT_MOST -> min(defaultSize, specSize)
            MeasureSpec.EXACTLY -> specSize
            else -> defaultSize
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    @Deprecated("Use framework {@link android.widget.Space} class instead.")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The suggested minimums come from the view's minWidth or minHeight and its background's
        // minimum size, whichever is larger.
        setMeasuredDimension(measureDimension(suggestedMinimumWidth, widthMeasureSpec),
            measureDimension(suggestedMinimumHeight, heightMeasureSpec))
    }
}
