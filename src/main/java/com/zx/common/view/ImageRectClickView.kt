/*
 * Wraps an AppCompatImageView around a ClickHelper whose design size can be set from code and
 * whose click condition is the presence of a drawable.
 */
package com.zx.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui.touch.ClickHelper

/**
 * Image view whose clicks go through a [ClickHelper]; it is only clickable while a drawable is set.
 */
class ImageRectClickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    fun setDesignHeight(designHeight: Int) {
        rectClickDelegate.designHeight = designHeight
    }

    fun setDesignWidth(designWidth: Int) {
        rectClickDelegate.designWidth = designWidth
    }

    /**
     * Declared above the init block, so it is created before the click condition is set on it.
     */
    val rectClickDelegate: ClickHelper = ClickHelper.forView(this)

    init {
        rectClickDelegate.setClickCondition(DrawableChecker())
    }

    inner class DrawableChecker : Function0<Boolean> {
        override fun invoke(): Boolean {
            return this@ImageRectClickView.drawable != null
        }
    }

}
