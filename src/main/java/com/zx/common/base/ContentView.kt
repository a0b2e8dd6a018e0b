/*
 * Replaces an activity's content container with a frame that stacks background, content and
 * foreground layers inflated from layout_content. The content id moves to the middle layer, so
 * content lookups land there. Registered draw callbacks paint before the children do.
 */
package com.zx.common.base

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val drawCallbacks = mutableListOf<(ContentView, Canvas) -> Unit>()

    /**
     * Looked up on first access; the non-null assertion throws if the inflated layout lacks this
     * id.
     */
    private val backgroundLazy = lazy {
        findViewById<FrameLayout>(R.id.frameBackground)!!
    }
    private val layerLazy = lazy {
        findViewById<FrameLayout>(R.id.frameLayer)!!
    }

    val layerContent: FrameLayout

    init {
        inflate(context, R.layout.layout_content, this)
        layerContent = findViewById(R.id.frameContent)!!
    }

    override fun dispatchDraw(canvas: Canvas) {
        drawCallbacks.forEach { action ->
            canvas?.let {
                action.invoke(this, it)
            }
        }
        super.dispatchDraw(canvas)
    }

    val layerBackground: FrameLayout
        get() = backgroundLayout

    val layerForeground: FrameLayout
        get() = layerLayout

    private val backgroundLayout: FrameLayout
        get() = backgroundLazy.value

    private val layerLayout: FrameLayout
        get() = layerLazy.value

    companion object {
        fun wrapActivityContent(activity: Activity): ContentView {
            val rawContentView = activity.findViewById<View>(android.R.id.content)

            // An activity that is already wrapped returns its existing wrapper, so repeated calls
            // never nest wrappers.
            val activityRoot = rawContentView!!.parent as ViewGroup
            if (activityRoot is ContentView) {
                return activityRoot
            }
            val contentLp = rawContentView.layoutParams

            // Views already inside the original container leave the hierarchy with it, so this
            // belongs before content is set.
            activityRoot.removeView(rawContentView)
            val wrapContentView = ContentView(activity)
            activityRoot.addView(wrapContentView, contentLp)
            // Moving the content id onto the inner layer makes later lookups of
            // android.R.id.content find that layer.
            wrapContentView.layerContent.id = android.R.id.content
            return wrapContentView
        }
    }
}
